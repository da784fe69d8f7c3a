/*
 * Any click on the attached view makes the config overlay load a configuration through
 * loadCfgFromPackage.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class PackageCfgClickListener implements View.OnClickListener {
	final X9KeyConfigOverlay owner;

	PackageCfgClickListener(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadCfgFromPackage();
	}
}
