/*
 * Timer task that posts an empty message with what 0 to the activity's pollHandler on each tick,
 * so the work leaves the timer thread.
 */
package com.game.motionelf.activity.manager;

import java.util.TimerTask;

/**
 * @ClassName DownloadPollTask
 */
class DownloadPollTask extends TimerTask {

    final ActivityAppDownload activity;

    DownloadPollTask(ActivityAppDownload activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.pollHandler.sendEmptyMessage(0);
    }
}
