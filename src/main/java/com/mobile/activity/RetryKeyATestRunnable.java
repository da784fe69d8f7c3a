package com.mobile.activity;

/**
 * Tests the A key again after a correction scheme was applied.
 */
class RetryKeyATestRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	RetryKeyATestRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startKeyTest();
	}
}
