/*
 * Closes the panel's window and then sends an empty message 0 to its eventHandler. It does nothing
 * if rootView is already null, which means the window has been removed.
 */
package com.game.motionelf.floating.panel;

class KeyConfigDismissRunnable implements Runnable {
   final KeyConfigPanel panel;

   KeyConfigDismissRunnable(KeyConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      if (this.panel.rootView != null) {
         this.panel.closeWindow();
         this.panel.eventHandler.sendEmptyMessage(0);
      }

   }
}
