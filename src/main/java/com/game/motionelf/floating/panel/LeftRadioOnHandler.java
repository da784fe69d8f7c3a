/*
 * what=1 turns the left radio on by setting owner.leftRadioState to true and redrawing imageLeft
 * through setRadioState. what=2 closes the secondary panel, and other codes are ignored.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class LeftRadioOnHandler extends Handler {

    final X9KeyConfigOverlay owner;

    LeftRadioOnHandler(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.owner.leftRadioState = true;
                this.owner.setRadioState(owner.imageLeft, owner.leftRadioState);
                break;
            case 2:
                this.owner.dismissSecondaryPanel();
                break;
            default:
                break;
        }
    }
}
