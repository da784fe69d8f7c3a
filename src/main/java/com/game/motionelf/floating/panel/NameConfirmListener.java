/*
 * Confirm-button handler: the name dialog is dismissed only when confirmName accepted the name and
 * sent it on.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class NameConfirmListener implements View.OnClickListener {
    final NameInputDialog owner;

    NameConfirmListener(NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.confirmName()) {
            this.owner.hideDelayed();
        }
    }
}
