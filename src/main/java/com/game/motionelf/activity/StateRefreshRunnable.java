/*
 * When run, only calls exitApp on the held activity, the same as DelayedRefreshRunnable.
 */
package com.game.motionelf.activity;

class StateRefreshRunnable implements Runnable {

	final ActivityMotionelf activity;
	
	StateRefreshRunnable(ActivityMotionelf activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.exitApp();
	}
}
