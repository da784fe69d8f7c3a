/*
 * what=1 turns the right radio off by setting owner.rightRadioState to false and redrawing
 * imageRight through setRadioState. what=2 closes the secondary panel, and other codes are
 * ignored.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class RightRadioOffHandler extends Handler {

    final X9KeyConfigOverlay owner;

    RightRadioOffHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.owner.rightRadioState = false;
                this.owner.setRadioState(owner.imageRight, owner.rightRadioState);
                break;
            case 2:
                this.owner.dismissSecondaryPanel();
                break;
            default:
                break;
        }
    }
}
