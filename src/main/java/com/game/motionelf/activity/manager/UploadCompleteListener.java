package com.game.motionelf.activity.manager;

import android.os.Message;

/**
 * @ClassName UploadCompleteListener
 */
class UploadCompleteListener implements com.upyun.library.c.a_2 {

    final ActivityX5WebView activity;

    UploadCompleteListener(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void a(boolean paramBoolean, String paramObject) {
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
