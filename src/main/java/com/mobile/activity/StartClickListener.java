/*
 * Forwards every tap to hideStartButtonIfActive on the key-mapping activity, whichever view it
 * comes from; the view argument is ignored.
 */
package com.mobile.activity;

import android.view.View;

/**
 * Start button of the key-mapping test.
 */
class StartClickListener implements View.OnClickListener {

	final mobile_activity_keymapping activity;

	StartClickListener(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideStartButtonIfActive();
	}
}
