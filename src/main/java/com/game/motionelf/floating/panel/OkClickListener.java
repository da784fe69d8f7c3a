/*
 * Ok-button handler: notifyOk sends message 2 without touching the labels, then the dialog is
 * dismissed.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    OkClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.notifyOk();
        this.owner.dismiss();
    }
}
