package com.mobile.activity;

/**
 * Resets blinkCount. It then reveals the tip once if pendingReveal is set, or otherwise scales the
 * bubble out.
 */
class BlinkTask implements Runnable {

	final mobile_activity_device_manager deviceManager;

	BlinkTask(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void run() {
		deviceManager.blinkCount = 0;

		if (deviceManager.pendingReveal) {
			deviceManager.pendingReveal = false;
			deviceManager.tipContentsView.setText(deviceManager.tipText);
			deviceManager.tipBubble.startAnimation(deviceManager.scaleInAnimation);
			// This leaves blinkCount at 1 after a reveal.
			deviceManager.blinkCount        += 1;
			deviceManager.monsterHandImage.startAnimation(deviceManager.rotateInAnimation);
		} else {
			deviceManager.tipBubble.startAnimation(deviceManager.scaleOutAnimation);
		}
	}
}
