/*
 * Flips one of the owner's three boolean radio states and redraws the matching image through
 * setRadioState. The clicked view is matched by identity against the owner's left, middle and
 * right image views; a click on any other view changes nothing.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

/**
 * Toggles the left, middle or right radio box that was clicked.
 */
class RadioClickListener implements View.OnClickListener {
    final X9KeyConfigOverlay owner;

    RadioClickListener(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The comparison is by reference, so this listener only works on those exact image
        // instances.
        if (v == this.owner.imageLeft) {
            this.owner.leftRadioState = !this.owner.leftRadioState;
            this.owner.setRadioState(this.owner.imageLeft, this.owner.leftRadioState);
        } else if (v == this.owner.imageMiddle) {
            this.owner.middleRadioState = !this.owner.middleRadioState;
            this.owner.setRadioState(this.owner.imageMiddle, this.owner.middleRadioState);
        } else if (v == this.owner.imageRight) {
            this.owner.rightRadioState = !this.owner.rightRadioState;
            this.owner.setRadioState(this.owner.imageRight, this.owner.rightRadioState);
        }
    }
}
