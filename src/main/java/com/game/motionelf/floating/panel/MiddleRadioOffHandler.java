/*
 * what=1 turns the middle radio off by setting owner.middleRadioState to false and redrawing
 * imageMiddle through setRadioState. what=2 closes the secondary panel, and other codes are
 * ignored.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class MiddleRadioOffHandler extends Handler {

    final X9KeyConfigOverlay owner;

    MiddleRadioOffHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.owner.middleRadioState = false;
                this.owner.setRadioState(owner.imageMiddle, owner.middleRadioState);
                break;
            case 2:
                this.owner.dismissSecondaryPanel();
                break;
            default:
                break;
        }
    }
}
