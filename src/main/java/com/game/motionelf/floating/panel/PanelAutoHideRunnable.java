/*
 * When run, refreshes the config overlay's panel, but only while its button layout is visible.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class PanelAutoHideRunnable implements Runnable {
	final X9KeyConfigOverlay owner;

	PanelAutoHideRunnable(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.buttonLayout.getVisibility() == View.VISIBLE) {
			owner.refreshPanel();
		}
	}
}
