package com.mobile.activity;

/**
 * Waves the monster's hand again to point at the tip.
 */
class RotateInListenerTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	RotateInListenerTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.blinkCount = 0;
		deviceManager.monsterHandImage.startAnimation(deviceManager.rotateInAnimation);
	}
}
