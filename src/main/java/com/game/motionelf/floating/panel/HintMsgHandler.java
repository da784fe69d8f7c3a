package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 from ToastOverlay: its window is gone, so the next toast builds a new one.
 */
class HintMsgHandler extends Handler {
    final X9KeyConfigOverlay owner;

    HintMsgHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.owner.hintPanel = null;
        }
    }
}
