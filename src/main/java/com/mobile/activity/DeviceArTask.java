package com.mobile.activity;

/**
 * Posted when the key-mapping tutorial starts: highlights the key-mapping step of the guide.
 */
class DeviceArTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	DeviceArTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.showKeymappingTutorial();
	}
}
