package com.android.motionelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 12 (daemon input message): shows the full-screen mouse overlay so the next click is
 * injected where the pointer is.
 */
class MouseButtonHandler extends Handler {
    final FloatingWindow service;

    MouseButtonHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 12 && service.overlayLayout != null) {
            service.overlayLayout.setEnabled(true);
            service.overlayLayout.setVisibility(View.VISIBLE);
        }
    }
}
