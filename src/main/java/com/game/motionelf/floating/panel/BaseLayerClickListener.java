/*
 * Any click on the attached view switches the config overlay to its base layer.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class BaseLayerClickListener implements View.OnClickListener {
	final X9KeyConfigOverlay owner;

	BaseLayerClickListener(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showBaseLayer();
	}
}
