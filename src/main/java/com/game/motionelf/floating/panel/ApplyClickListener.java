/*
 * Click handler that first writes the panel's current binding into the profile, then schedules the
 * panel's dismissal.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final KeyConfigPanel owner;

    ApplyClickListener(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.applyBindingToProfile();
        this.owner.scheduleDismiss();
    }
}
