/*
 * Toggles all keys by the view's tag, which must be a non-null String. The tag "on" hides the
 * keys, sets icon 1 and sets lastMode 2. Any other tag shows the keys, sets icon 0 and sets
 * lastMode 1.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
	final X9KeyConfigOverlay owner;

	PanelToggleClickListener(X9KeyConfigOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(((String)v.getTag()).equals("on")) {
			owner.setAllVisible(false);
			owner.setRecycleIcon(1);
			owner.lastMode = 2;
		} else {
			owner.setAllVisible(true);
			owner.setRecycleIcon(0);
			owner.lastMode = 1;
		}
	}
}
