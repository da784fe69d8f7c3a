/*
 * Keeps the tutorial step display in line with the tutorial's visibility: it shows the step while
 * the tutorial is visible and hides it otherwise.
 */
package com.mobile.activity;

class StatusCheckTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	StatusCheckTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		if (deviceManager.isTutorialVisible()) {
			deviceManager.showTutorialStep();
		} else {
			deviceManager.hideTutorialStep();
		}
	}
}
