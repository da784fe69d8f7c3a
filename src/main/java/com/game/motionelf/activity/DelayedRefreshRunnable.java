/*
 * When run, only calls exitApp on the held activity; posting it with a delay schedules the exit.
 */
package com.game.motionelf.activity;

class DelayedRefreshRunnable implements Runnable {

	final ActivityMotionelf activity;
	
	DelayedRefreshRunnable(ActivityMotionelf activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.exitApp();
	}
}
