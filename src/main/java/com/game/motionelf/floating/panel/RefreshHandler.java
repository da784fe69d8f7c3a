/*
 * what=1 opens the instruction view. For every message, the owner's secondaryPanel reference is
 * then cleared unless FloatingConfig.gyroEnabled is true.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.floating.FloatingConfig;

class RefreshHandler extends Handler {

    final X9KeyConfigOverlay owner;

    RefreshHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.owner.openInstruction();
        }

        if (!FloatingConfig.gyroEnabled) {
            this.owner.secondaryPanel = null;
        }
    }
}
