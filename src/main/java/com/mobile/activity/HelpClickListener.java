package com.mobile.activity;

import android.view.View;

/**
 * Help button of the key-mapping test: opens the X9 pairing help.
 */
class HelpClickListener implements View.OnClickListener {

	final mobile_activity_keymapping activity;

	HelpClickListener(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openPairHelp();
	}
}
