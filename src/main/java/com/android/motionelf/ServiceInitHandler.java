package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 after the daemon was reinstalled (reset_server): link to it again and tell the UI.
 */
class ServiceInitHandler extends Handler {
    final FloatingWindow service;

    ServiceInitHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            DeviceState.driver = 0;
            service.initKeyMapping();
            service.hostHandler.sendEmptyMessage(GamepadBroadcastHandler.ALL);
        }
    }
}
