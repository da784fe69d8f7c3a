/*
 * Handler that passes each message's obj, cast to String, to showStrategyPopup; a non-String obj
 * throws ClassCastException.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class TextMessageHandler extends Handler {
   final FloatingWindow window;

   TextMessageHandler(FloatingWindow window) {
      this.window = window;
   }

   @Override
   public void handleMessage(Message msg) {
      this.window.showStrategyPopup((String)msg.obj);
   }
}
