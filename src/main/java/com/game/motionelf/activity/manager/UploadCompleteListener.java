package com.game.motionelf.activity.manager;

import android.os.Message;

/**
 * @ClassName UploadCompleteListener
 */
class UploadCompleteListener implements com.upyun.library.listener.UpCompleteListener {

    final ActivityX5WebView activity;

    UploadCompleteListener(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void onComplete(boolean paramBoolean, String paramObject) {
        if (paramBoolean) {
            activity.fetchRemoteConfig();
            return;
        }

        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = activity.resultTag;
        activity.resultHandler.sendMessage(localMessage);
    }
}
