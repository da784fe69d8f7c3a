/*
 * Handler that dismisses the window's input popup on every message, whatever its what code.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class InputPopupDismissHandler extends Handler {
   final FloatingWindow window;

   InputPopupDismissHandler(FloatingWindow window) {
      this.window = window;
   }

   @Override
   public void handleMessage(Message msg) {
      this.window.dismissInputPopup();
   }
}
