package com.mobile.activity;

/**
 * Three-touch passed: go on to the joystick check (step 6).
 */
class ThreeTouchPassedRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	ThreeTouchPassedRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.testStep = 6;
		activity.dispatchTestState();
	}
}
