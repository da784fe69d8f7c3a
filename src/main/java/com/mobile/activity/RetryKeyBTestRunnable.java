/*
 * Re-arms the B key test: sets step 3, shows the press-B hint, restarts the hint icon's movement
 * from zero and schedules timeoutRunnable ten seconds out.
 */
package com.mobile.activity;

/**
 * Tests the B key again (step 3) after a correction scheme was applied.
 */
class RetryKeyBTestRunnable implements Runnable {

	final mobile_activity_keymapping activity;

	RetryKeyBTestRunnable(mobile_activity_keymapping activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.testStep = 3;
		activity.initialFlag = true;
		activity.showDialogMessage(new DialogMessage(activity, "即将开始映射测试", "请按B键", "请勿触碰摇杆", true), 0);
		activity.hintMoveCount = 0;
		activity.hintVisible = true;
		activity.moveHintIcon();
		// Removing first means a retry never leaves two timeouts pending; 10000 ms is the window
		// the user has for the press.
		activity.mainHandler.removeCallbacks(activity.timeoutRunnable);
		activity.mainHandler.postDelayed(activity.timeoutRunnable, 10000);
	}
}
