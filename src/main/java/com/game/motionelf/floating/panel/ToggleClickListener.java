/*
 * Click handler that flips the panel's mode by passing the negation of primaryMode to
 * setPrimaryMode.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final KeyConfigPanel owner;

    ToggleClickListener(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.primaryMode) {
            this.owner.setPrimaryMode(false);
        } else {
            this.owner.setPrimaryMode(true);
        }
    }
}
