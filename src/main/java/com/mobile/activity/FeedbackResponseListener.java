/*
 * Passes the forum's reply string unchanged to the feedback activity's parseResponse; nothing is
 * parsed or checked here.
 */
package com.mobile.activity;

import com.android.volley.Response;

/**
 * The forum's answer to the feedback post.
 */
class FeedbackResponseListener implements Response.Listener<String> {

	final mobile_activity_feedback activity;

	FeedbackResponseListener(mobile_activity_feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.parseResponse(response);
	}
}
