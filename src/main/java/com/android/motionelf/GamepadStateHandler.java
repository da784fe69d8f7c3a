package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Pad connected (arg1 1) or gone (arg1 0): notification text, the UI's state broadcast and the
 * overlay's connection toast (type 2 / 3).
 */
class GamepadStateHandler extends Handler {
    final FloatingWindow service;

    GamepadStateHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        boolean connected = msg.arg1 != 0;
        service.showForegroundNotification(connected ? 1 : 0);
        service.hostHandler.sendEmptyMessage(GamepadBroadcastHandler.ALL);
        if (connected) {
            service.hostHandler.obtainMessage(GamepadBroadcastHandler.STATUS, 12, DeviceState.x9Type).sendToTarget();
        }
        service.sendDeviceInfo(connected ? 2 : 3);
    }
}
