package com.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Outcome of a feedback post: 0 (posted) shows the thank-you dialog, whose answer closes the form;
 * 1 (failed) tells the user and shows the submit button again so the form can be sent again.
 */
class FeedbackHandler extends Handler {

	final mobile_activity_feedback activity;

	FeedbackHandler(mobile_activity_feedback activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.openCommonDialog();
		} else if (msg.what == 1) {
			Toast.makeText(activity, "反馈提交失败，请重试", Toast.LENGTH_LONG).show();
			activity.submitButton.setVisibility(View.VISIBLE);
		}
	}
}
