package com.mobile.activity;

/**
 * Skips to the next phase: the next even step after the current one.
 */
class NextStepRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	NextStepRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.waitingResult = false;
		activity.testStep = (activity.testStep / 2 + 1) * 2;
		activity.dispatchTestState();
	}
}
