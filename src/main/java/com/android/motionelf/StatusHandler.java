package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

import com.common.util.AppHelper;

/**
 * Message 0 from ConnectLoop: the emulator peer answered at obj (IP); it is saved for the next
 * start and the emulator pad counts as connected.
 */
class StatusHandler extends Handler {
    final FloatingWindow service;

    StatusHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            AppHelper.saveX86SimulatorIp(service, (String) msg.obj);
            DeviceState.connected = true;
            DeviceState.x9 = true;
            DeviceState.connectMode = 2;
            service.stateHandler.obtainMessage(0, 1, 0).sendToTarget();
        }
    }
}
