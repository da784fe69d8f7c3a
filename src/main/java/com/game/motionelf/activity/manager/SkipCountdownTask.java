/*
 * Runs one tick of the skip countdown: it lowers delaySeconds, finishes the activity at 0, and
 * otherwise relabels the skip button and schedules the next tick.
 */
package com.game.motionelf.activity.manager;

class SkipCountdownTask implements Runnable {
    SkipCountdownTask(ActivityLoadImageRemote activity) {
        this.activity = activity;
    }
    final ActivityLoadImageRemote activity;

    @Override
    public void run() {
        activity.delaySeconds--;
        // With delaySeconds at 3, the label shows 2 and then 1, and the third tick finishes the
        // activity.
        if (activity.delaySeconds == 0) {
            activity.finish();
        } else {
            activity.skipButton.setText(String.format("跳过  %d", activity.delaySeconds));
            activity.scheduleDelayedJump();
        }
    }
}
