package com.mobile.activity;

/**
 * The joystick check is running (step 7): any joystick touch now counts as drift.
 */
class JsTestStartRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	JsTestStartRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.testStep = 7;
		activity.showDialogMessage(new DialogMessage(activity, "开始检测摇杆", "", "请勿触碰摇杆", false), 0);
	}
}
