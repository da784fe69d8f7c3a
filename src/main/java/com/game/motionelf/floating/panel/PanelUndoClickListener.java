/*
 * Any click on the attached view asks the config overlay to send its delayed refresh.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class PanelUndoClickListener implements View.OnClickListener {
	final X9KeyConfigOverlay owner;

	PanelUndoClickListener(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.sendDelayedRefresh();
	}
}
