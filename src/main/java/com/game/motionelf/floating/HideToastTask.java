/*
 * Runs twelve seconds after FakeConnectionWindow.showMessage and sends message 0 to the window's
 * handler, rather than hiding the view itself.
 */
package com.game.motionelf.floating;

class HideToastTask implements Runnable {
   final FakeConnectionWindow owner;

   HideToastTask(FakeConnectionWindow owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.handler.sendEmptyMessage(0);
   }
}
