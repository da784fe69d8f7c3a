package com.mobile.activity;

import android.view.View;

/**
 * Top bar of the key-mapping test: closes the screen.
 */
class TopClickListener implements View.OnClickListener {

	final mobile_activity_keymapping activity;

	TopClickListener(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
