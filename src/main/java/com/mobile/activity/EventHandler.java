package com.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0 from MotionThread: sends the screen centres of the three screenshot buttons to the
 * service (key_test_three), which touches all three at once.
 */
class EventHandler extends Handler {

	final mobile_activity_keymapping activity;

	EventHandler(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && activity.threeTouchTesting) {
			float[] a = centreOf(activity.btnScreenshotA);
			float[] b = centreOf(activity.btnScreenshotB);
			float[] c = centreOf(activity.btnScreenshotC);
			activity.sendThreeTouchTest(a[0], a[1], b[0], b[1], c[0], c[1]);
		}
	}

	private static float[] centreOf(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new float[] { location[0] + view.getWidth() / 2.0f, location[1] + view.getHeight() / 2.0f };
	}
}
