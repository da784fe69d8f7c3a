/*
 * When run, launches the keymapping app through the device manager it was built with.
 */
package com.mobile.activity;

class ReloadTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	ReloadTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.launchKeymappingApp();
	}
}
