package com.game.motionelf.fragment;

import android.view.View;

import com.game.motionelf.activity.ActivityMotionelf;

/**
 * Buttons of the Apex first-connection layer: both hide it; "go" also opens the Apex home.
 */
class ApexClickListener implements View.OnClickListener {
	final FragmentMainPage owner;
	ApexClickListener(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void onClick(View v) {
		owner.hideApexLayer();
		if (v == owner.apexGoButton && ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().handleMenuAction(12);
		}
	}
}
