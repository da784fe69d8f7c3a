package com.mobile.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The feedback post failed: reported as message 1, like a failed answer.
 */
class FeedbackErrorListener implements Response.ErrorListener {

	final mobile_activity_feedback activity;

	FeedbackErrorListener(mobile_activity_feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.messageHandler.sendEmptyMessage(1);
	}
}
