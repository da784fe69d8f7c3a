package com.mobile.activity;

/**
 * One second of the OK button's countdown.
 */
class CommonDialogCountdownTask implements Runnable {

    final mobile_activity_common_dialog activity;

    CommonDialogCountdownTask(mobile_activity_common_dialog activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tickCountdown();
    }
}
