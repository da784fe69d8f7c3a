package com.mobile.activity;

/**
 * Posted task that runs the manager's pending check.
 */
class DeviceRefreshTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	DeviceRefreshTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.runPendingCheck();
	}
}
