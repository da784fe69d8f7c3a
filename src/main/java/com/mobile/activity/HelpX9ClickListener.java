package com.mobile.activity;

import android.view.View;

/**
 * The two guide buttons of mobile_activity_help_x9: each opens its video.
 */
class HelpX9ClickListener implements View.OnClickListener {

	final mobile_activity_help_x9 activity;

	HelpX9ClickListener(mobile_activity_help_x9 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == activity.x9Button) {
			activity.openX9Video();
		} else if (view == activity.x9eButton) {
			activity.openX9eVideo();
		}
	}
}
