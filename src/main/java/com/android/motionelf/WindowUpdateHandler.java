package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0: key mapping was torn down; link to the daemon again.
 */
class WindowUpdateHandler extends Handler {
    final FloatingWindow service;

    WindowUpdateHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            service.initKeyMapping();
        }
    }
}
