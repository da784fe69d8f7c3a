package com.mobile.activity;

import android.view.View;

/**
 * Connection-mode chooser: close returns 0; Bluetooth through the system 1, Bluetooth through the
 * hall 2, 2.4G receiver on an emulator 3, 2.4G receiver on a phone 4.
 */
class ConnectionModeClickListener implements View.OnClickListener {

    final mobile_activity_dialog_connection_mode activity;

    ConnectionModeClickListener(mobile_activity_dialog_connection_mode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == activity.closeButton) {
            activity.finishWithResult(0);
        } else if (view == activity.bleSysLayout) {
            activity.finishWithResult(1);
        } else if (view == activity.bleHallLayout) {
            activity.finishWithResult(2);
        } else if (view == activity.ogtSimulatorLayout) {
            activity.finishWithResult(3);
        } else if (view == activity.ogtPhoneLayout) {
            activity.finishWithResult(4);
        }
    }
}
