package com.mobile.activity;

/**
 * Started by the start button: lets the start hint settle, then asks the UI thread to run the
 * current test step.
 */
class SensorThread implements Runnable {

	final mobile_activity_keymapping activity;

	SensorThread(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			return;
		}
		activity.messageHandler.sendEmptyMessage(0);
	}
}
