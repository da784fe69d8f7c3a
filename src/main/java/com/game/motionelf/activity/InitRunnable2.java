package com.game.motionelf.activity;

/**
 * Retries closing the floating windows through the activity.
 */
class InitRunnable2 implements Runnable {

	final ActivityMotionelf activity;
	
	InitRunnable2(ActivityMotionelf activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.closeFloatingWindowsRetry();
	}
}
