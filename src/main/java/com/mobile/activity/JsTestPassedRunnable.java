package com.mobile.activity;

/**
 * Joysticks are fine: starts the motion frame-rate check, which samples the pad's frame rate while LB is held.
 */
class JsTestPassedRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	JsTestPassedRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownActive = true;
		activity.jsSampling = false;
		activity.skipFirstFrame = true;
		activity.frameRates.clear();
		activity.setBleFrameEnabled(true);
		activity.showDialogMessage(new DialogMessage(activity, "开始体感检测", "请按住LB键并晃动手柄3秒", false), 0);
	}
}
