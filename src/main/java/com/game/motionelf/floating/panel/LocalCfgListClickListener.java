/*
 * Any click on the attached view makes the config overlay show its config list.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class LocalCfgListClickListener implements View.OnClickListener {
	final X9KeyConfigOverlay owner;

	LocalCfgListClickListener(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showCfgList();
	}
}
