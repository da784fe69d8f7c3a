package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 from checkHeartBeat: the daemon stopped answering; the UI and the overlay show the
 * key-mapping-killed tips.
 */
class FloatingMessageHandler extends Handler {
    final FloatingWindow service;

    FloatingMessageHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            service.hostHandler.obtainMessage(GamepadBroadcastHandler.ACTION, "keymapping_killed").sendToTarget();
        }
    }
}
