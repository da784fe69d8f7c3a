/*
 * Turns a download outcome message into a UI action: code 0 hands control to the activity's
 * success path, code 1 shows a long error toast, and any other code is ignored.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AppDownloadResultHandler extends Handler {
    AppDownloadResultHandler(ActivityAppDownload activity) {
        this.activity = activity;
    }
    final ActivityAppDownload activity;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.onDownloadSuccess();
        } else if (msg.what == 1) {
            Toast.makeText(activity, "下载安装包出错", Toast.LENGTH_LONG).show();
        }
    }
}
