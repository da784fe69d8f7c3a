/*
 * Forwards every message it receives, whatever its code or payload, to the download activity so
 * the activity refreshes its progress display.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

class AppDownloadHandler extends Handler {
    final ActivityAppDownload activity;

    AppDownloadHandler(ActivityAppDownload activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateProgress();
    }
}
