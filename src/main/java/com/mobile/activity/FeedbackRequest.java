package com.mobile.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Form POST of the feedback message to the forum; the form fields are the activity's postParams.
 */
class FeedbackRequest extends StringRequest {

	final mobile_activity_feedback activity;

	FeedbackRequest(mobile_activity_feedback activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return activity.postParams;
	}
}
