/*
 * Runnable that hides the window's floating panel; CommandHandler posts it one second after
 * message 3.
 */
package com.game.motionelf.floating;

class DelayedHideTask implements Runnable {
   final CommandHandler handler;

   DelayedHideTask(CommandHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      handler.window.floatingPanel.hide();
   }
}
