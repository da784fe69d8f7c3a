package com.game.motionelf.floating.panel;

import android.view.View;

/**
 * Closes the editor without saving; unsaved changes are dropped.
 */
class CloseClickListener implements View.OnClickListener {
    final X9KeyConfigOverlay owner;

    CloseClickListener(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.refreshPanel();
    }
}
