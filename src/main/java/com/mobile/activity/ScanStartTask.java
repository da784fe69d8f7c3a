package com.mobile.activity;

/**
 * Starts the Bluetooth check and pad scan when the screen was opened with scan = "true".
 */
class ScanStartTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	ScanStartTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.checkBluetoothAndScan();
	}
}
