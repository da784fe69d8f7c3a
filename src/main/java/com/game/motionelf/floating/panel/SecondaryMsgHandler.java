package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the text posted by postSelectedCfg (obj String) as a toast of the overlay.
 */
class SecondaryMsgHandler extends Handler {
    final X9KeyConfigOverlay owner;

    SecondaryMsgHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof String) {
            this.owner.showToast((String) msg.obj);
        }
    }
}
