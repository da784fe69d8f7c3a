package com.mobile.activity;

import android.view.animation.Animation;

/**
 * When the hand is back, it waves again until it has waved three times; blinkCount counts the
 * waves.
 */
class RotateOutListener implements Animation.AnimationListener {

	final mobile_activity_device_manager deviceManager;

	RotateOutListener(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (deviceManager.blinkCount < 3) {
			deviceManager.blinkCount++;
			deviceManager.monsterHandImage.startAnimation(deviceManager.rotateInAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
