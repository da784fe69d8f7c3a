package com.game.motionelf.floating.panel;

import android.view.View;

/**
 * Saves the layout as the game's active config (<pkg>.x9.cfg), closes the editor and tells the
 * service to reload it.
 */
class ActiveCfgClickListener implements View.OnClickListener {
    final X9KeyConfigOverlay owner;

    ActiveCfgClickListener(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.applyCfgByName(".x9.cfg");
        this.owner.refreshPanel();
        this.owner.notifyCfgSaved();
    }
}
