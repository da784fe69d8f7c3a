/*
 * Toggles the tip on the device manager: a pending reveal clears the flag, shows the tip layout,
 * sets its text and starts the scale-in and rotate-in animations; otherwise the layout is scaled
 * out.
 */
package com.mobile.activity;

import android.view.View;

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
			deviceManager.tipsAnimationLayout.setVisibility(View.VISIBLE);
			deviceManager.tipContentsView.setText(deviceManager.tipText);
			deviceManager.tipsAnimationLayout.startAnimation(deviceManager.scaleInAnimation);
			// blinkCount was reset to zero above, so after a reveal it ends at 1.
			deviceManager.blinkCount        += 1;
			deviceManager.monsterHandImage.startAnimation(deviceManager.rotateInAnimation);
		} else {
			deviceManager.tipsAnimationLayout.startAnimation(deviceManager.scaleOutAnimation);
		}
	}
}
