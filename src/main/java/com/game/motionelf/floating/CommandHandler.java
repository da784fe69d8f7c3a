/*
 * Dispatches window commands by message code. Codes 0 and 1 show or resume the overlay. Codes 2
 * and 3 push a floating update and re-run the package change for the current run mode. Codes 100
 * and 400 reset or finish the training helper, and 500 shows a fixed string as a tip; other codes
 * do nothing.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class CommandHandler extends Handler {
   final FloatingWindow window;

   CommandHandler(FloatingWindow window) {
      this.window = window;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 0) {
         this.window.showOverlayMode(0);
      } else if (msg.what == 1) {
         this.window.resumeOverlay();
      } else if (msg.what == 2) {
         this.window.sendFloatingUpdate();
         this.window.onPackageChanged(2, FloatingConfig.runMode);
      } else if (msg.what == 3) {
         this.window.sendFloatingUpdate();
         this.window.onPackageChanged(2, FloatingConfig.runMode);
         if (this.window.floatingPanel != null && this.window.floatingPanel.isShowing()) {
            // Code 3 also hides a floating panel that is showing, one second later, through
            // DelayedHideTask.
            this.window.overlayHandler.postDelayed(new DelayedHideTask(this), 1000L);
         }
      } else if (msg.what == 100) {
         if (this.window.trainingHelper != null) {
            this.window.trainingHelper.resetData();
            this.window.trainingHelper.refresh();
         }
      } else if (msg.what == 400) {
         if (this.window.trainingHelper != null) {
            this.window.trainingHelper.finish();
         }
      } else if (msg.what == 500) {
         String learnUrl = "http://www.gamepad.example/a/u.php?u=1508466037";
         this.window.showTip(learnUrl);
      }

   }
}
