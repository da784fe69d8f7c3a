/*
 * When run, ends the whole app process by killing its own pid through android.os.Process.
 */
package com.game.motionelf.activity;

class KillProcessRunnable implements Runnable {

	final ActivityMotionelf activity;
	
	KillProcessRunnable(ActivityMotionelf activity) {
		this.activity = activity;
	}

	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
