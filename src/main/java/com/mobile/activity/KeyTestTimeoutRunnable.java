package com.mobile.activity;

/**
 * Nothing decided the key test in time: judge what was seen.
 */
class KeyTestTimeoutRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	KeyTestTimeoutRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onKeyTestResult();
	}
}
