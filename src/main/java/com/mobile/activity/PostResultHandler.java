package com.mobile.activity;

/**
 * Receives parseResponse's messages (0 posted, 1 failed); handled as FeedbackHandler does.
 */
class PostResultHandler extends FeedbackHandler {

	PostResultHandler(mobile_activity_feedback activity) {
		super(activity);
	}
}
