package com.mobile.activity;

/**
 * Retries the current phase: a running (odd) step goes back to the even step that starts it.
 */
class RetryRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	RetryRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.waitingResult = false;
		if (activity.testStep % 2 != 0) {
			activity.testStep--;
		}
		activity.dispatchTestState();
	}
}
