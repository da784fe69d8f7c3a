/*
 * Handles the end of a file upload. Success moves on to fetchRemoteConfig. Failure posts a message
 * with what 1 and resultTag to resultHandler, the same message UploadErrorListener sends.
 */
package com.game.motionelf.activity.manager;

import android.os.Message;

/**
 * @ClassName UploadCompleteListener
 */
class UploadCompleteListener implements com.upyun.library.listener.UpCompleteListener {

    final ActivityX5WebView activity;

    UploadCompleteListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void onComplete(boolean success, String result) {
        if (success) {
            activity.fetchRemoteConfig();
            return;
        }

        Message msg = new Message();
        msg.what = 1;
        msg.obj = activity.resultTag;
        activity.resultHandler.sendMessage(msg);
    }
}
