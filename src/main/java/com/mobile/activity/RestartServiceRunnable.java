package com.mobile.activity;

/**
 * After the stop_service broadcast: back to the app, which starts the service again.
 */
class RestartServiceRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	RestartServiceRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backToMainApp();
	}
}
