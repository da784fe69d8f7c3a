/*
 * Once an animation ends, puts the stored tip text into the tip view, then starts the scale-in
 * animation on the tip layout and the rotate-in animation on the hand image, all read from the
 * shared device manager.
 */
package com.mobile.activity;

import android.view.animation.Animation;

class AnimationSwitchListener implements Animation.AnimationListener {

	final mobile_activity_device_manager deviceManager;

	AnimationSwitchListener(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		deviceManager.tipContentsView.setText(deviceManager.tipText);
		deviceManager.tipsAnimationLayout.startAnimation(deviceManager.scaleInAnimation);
		deviceManager.monsterHandImage.startAnimation(deviceManager.rotateInAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
