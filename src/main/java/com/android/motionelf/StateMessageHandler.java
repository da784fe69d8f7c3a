package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Sends the device state to the overlay service with the message's what as its type.
 */
class StateMessageHandler extends Handler {
    final FloatingWindow service;

    StateMessageHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        service.sendDeviceInfo(msg.what);
    }
}
