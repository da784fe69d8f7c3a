/*
 * Handler that drops the window's strategyPopup reference on message 0 and ignores every other
 * code.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
   final FloatingWindow window;

   ResetHandler(FloatingWindow window) {
      this.window = window;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 0) {
         this.window.strategyPopup = null;
      }

   }
}
