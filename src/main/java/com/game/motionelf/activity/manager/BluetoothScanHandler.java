/*
 * Applies countdown ticks on the main thread: code 0 shows the current countdown value in the
 * activity's text view, and code 1 closes the activity.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

class BluetoothScanHandler extends Handler {
    BluetoothScanHandler(ActivityScanBluetooth activity) {
        this.activity = activity;
    }
    final ActivityScanBluetooth activity;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.countDownText.setText(String.valueOf(activity.countDown));
        } else if (msg.what == 1) {
            activity.finish();
        }
    }
}
