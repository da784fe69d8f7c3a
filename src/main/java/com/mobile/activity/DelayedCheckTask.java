package com.mobile.activity;

/**
 * Delayed check after the screen opens: warns about a driver that is too old.
 */
class DelayedCheckTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	DelayedCheckTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.showLowDriverVersionDialog();
	}
}
