/*
 * Click handler that only schedules the panel's dismissal, without applying the current binding to
 * the profile.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final KeyConfigPanel owner;

    DismissClickListener(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.scheduleDismiss();
    }
}
