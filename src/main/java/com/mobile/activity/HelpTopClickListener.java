package com.mobile.activity;

import android.view.View;

/**
 * Top bar of mobile_activity_help_x9: closes the screen.
 */
class HelpTopClickListener implements View.OnClickListener {

	final mobile_activity_help_x9 activity;

	HelpTopClickListener(mobile_activity_help_x9 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
