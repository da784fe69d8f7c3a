package com.mobile.activity;

/**
 * Runs one second after the key-mapping server reset: closes this screen, then stops the service
 * and closes the hall.
 */
class ExitTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	ExitTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.finish();
		new MotionelfEnableTask(deviceManager).run();
	}
}
