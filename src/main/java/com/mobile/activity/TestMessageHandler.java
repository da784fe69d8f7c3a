package com.mobile.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0: run the current test step on the UI thread.
 */
class TestMessageHandler extends Handler {

	final mobile_activity_keymapping activity;

	TestMessageHandler(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !activity.destroyed) {
			activity.dispatchTestState();
		}
	}
}
