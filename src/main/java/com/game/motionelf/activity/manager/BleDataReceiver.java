/*
 * Listens for broadcasts whose "action" extra is "ble_row_data", stores their "extra" byte array
 * in the evaluation activity, and schedules a UI-thread task to use it.
 */
package com.game.motionelf.activity.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BleDataReceiver extends BroadcastReceiver {
    BleDataReceiver(ActivitySmobaEvaluation activity) {
        this.activity = activity;
    }
    final ActivitySmobaEvaluation activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        if (action.equals("ble_row_data")) {
            // The bytes are kept in a shared activity field because the UI task reads them from
            // there later, not from this intent.
            activity.data = intent.getByteArrayExtra("extra");
            activity.runOnUiThread(new BleDataUiTask(this));
        }
    }
}
