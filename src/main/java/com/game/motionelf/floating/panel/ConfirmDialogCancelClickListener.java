/*
 * Cancel-button handler: notifyCancel restores the button labels and sends message 0, then the
 * dialog is dismissed.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ConfirmDialogCancelClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    ConfirmDialogCancelClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.notifyCancel();
        this.owner.dismiss();
    }
}
