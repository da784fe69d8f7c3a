package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.webkit.CookieSyncManager;

class UpYunSyncHandler extends Handler {
    UpYunSyncHandler(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;
    @Override
    public void handleMessage(Message msg) {
        // Same as the evaluation loader but without timing; missing or empty paths skip the load.
        String localPath = activity.getIntent().getStringExtra("path");
        System.currentTimeMillis();
        if (localPath != null && !localPath.equals("")) {
            activity.webView.loadUrl(localPath);
        }
        // createInstance must come before getInstance.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }
}
