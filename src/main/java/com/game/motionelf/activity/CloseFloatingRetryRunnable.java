/*
 * When run, calls closeFloatingWindowsRetry on the held activity, so it can be posted to a
 * Handler.
 */
package com.game.motionelf.activity;

class CloseFloatingRetryRunnable implements Runnable {

	final ActivityMotionelf activity;
	
	CloseFloatingRetryRunnable(ActivityMotionelf activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.closeFloatingWindowsRetry();
	}
}
