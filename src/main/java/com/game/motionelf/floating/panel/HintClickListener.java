package com.game.motionelf.floating.panel;

import android.view.View;

/**
 * The underlined part of the first hint opens the learn page (uiHandler 500).
 */
class HintClickListener implements View.OnClickListener {
    final X9KeyConfigOverlay owner;

    HintClickListener(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.requestReload();
    }
}
