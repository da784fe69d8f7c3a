package com.mobile.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the key-mapping test's buttons and joysticks go to the test.
 */
class TouchListener implements View.OnTouchListener {

	final mobile_activity_keymapping activity;

	TouchListener(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.onButtonTouch(view, event);
		return true;
	}
}
