package com.android.motionelf;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows obj (a String) as a toast on the main thread.
 */
class UiHandler extends Handler {
    final FloatingWindow service;

    UiHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        if (msg.obj instanceof String) {
            Toast.makeText(service, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
