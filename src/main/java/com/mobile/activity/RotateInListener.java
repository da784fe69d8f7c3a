/*
 * Chains the hand animation: whenever the in-swing ends, the same image starts rotateOutAnimation
 * at once.
 */
package com.mobile.activity;

import android.view.animation.Animation;

/**
 * When the hand has swung out, it swings back.
 */
class RotateInListener implements Animation.AnimationListener {

	final mobile_activity_device_manager deviceManager;

	RotateInListener(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// No counter is checked on this side, so every finished in-swing is followed by an
		// out-swing.
		deviceManager.monsterHandImage.startAnimation(deviceManager.rotateOutAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
