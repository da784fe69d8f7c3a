/*
 * Handler that refreshes the window's game monitor on message 0 and ignores every other what code.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
   final FloatingWindow window;

   UpdateHandler(FloatingWindow window) {
      this.window = window;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.what == 0) {
         this.window.refreshGameMonitor();
      }

   }
}
