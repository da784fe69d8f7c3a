/*
 * Confirm-button handler: notifyConfirm restores the button labels and sends message 1, then the
 * dialog is dismissed.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    ConfirmClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.notifyConfirm();
        this.owner.dismiss();
    }
}
