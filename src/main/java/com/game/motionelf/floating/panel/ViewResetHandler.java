/*
 * Every message, whatever its what, clears the owner's secondaryPanel reference. When
 * FloatingConfig.gyroEnabled is true, nothing changes.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.floating.FloatingConfig;

class ViewResetHandler extends Handler {

    final X9KeyConfigOverlay owner;

    ViewResetHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (!FloatingConfig.gyroEnabled) {
            this.owner.secondaryPanel = null;
        }
    }
}
