/*
 * Receives broadcasts for a FloatingWindow and acts on their "action" extra. A null or empty
 * action is ignored, and so is any value other than the two handled here.
 */
package com.game.motionelf.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
   final FloatingWindow window;

   ActionReceiver(FloatingWindow window) {
      this.window = window;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getStringExtra("action");
      if (action != null && !action.equals("")) {
         if (action.equals("ble_row_data")) {
            // The raw bytes are stored on the window even when there is no training helper; they
            // are passed to the helper only when one exists.
            this.window.dataBuffer = intent.getByteArrayExtra("extra");
            if (this.window.trainingHelper != null) {
               this.window.trainingHelper.onRawData(this.window.dataBuffer);
            }
         } else if (action.equals("keymapping_killed")) {
            this.window.boxHandler.post(new ExitNotifyTask(this));
         }
      }

   }
}
