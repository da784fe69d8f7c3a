package com.mobile.activity;

import android.view.View;

/**
 * Feedback form buttons: submit asks for the gamepad model first (its result posts the form);
 * back closes the form.
 */
class FeedbackClickListener implements View.OnClickListener {

	final mobile_activity_feedback activity;

	FeedbackClickListener(mobile_activity_feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == activity.submitButton) {
			activity.openX9Selection();
		} else if (view == activity.backButton) {
			activity.finish();
		}
	}
}
