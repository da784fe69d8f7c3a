package com.mobile.activity;

/**
 * Delayed sync: asks DeviceManagerHandler to compare the device state again.
 */
class ResyncTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	ResyncTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.uiHandler.sendEmptyMessage(0);
	}
}
