package com.mobile.activity;

/**
 * Watches the test while the screen lives: once per three-touch round it asks the UI thread
 * (EventHandler message 0) to have the service press the three screenshot buttons at once.
 */
class MotionThread implements Runnable {

	final mobile_activity_keymapping activity;

	MotionThread(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean sent = false;
		while (!activity.destroyed) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
			if (activity.threeTouchTesting) {
				if (!sent && !activity.paused) {
					sent = true;
					activity.eventHandler.sendEmptyMessage(0);
				}
			} else {
				sent = false;
			}
		}
	}
}
