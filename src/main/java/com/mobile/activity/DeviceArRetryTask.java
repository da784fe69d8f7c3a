package com.mobile.activity;

/**
 * Posted when the key-mapping mode dialog opens from the guide: highlights the key-mapping step
 * again unless the guide is already showing.
 */
class DeviceArRetryTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	DeviceArRetryTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		if (!deviceManager.isTutorialVisible()) {
			deviceManager.showKeymappingTutorial();
		}
	}
}
