/*
 * Any click on the attached view switches the config overlay to its expanded layer.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ExpandLayerClickListener implements View.OnClickListener {
	final X9KeyConfigOverlay owner;

	ExpandLayerClickListener(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showExpandLayer();
	}
}
