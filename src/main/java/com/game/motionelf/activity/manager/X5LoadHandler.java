/*
 * When a message arrives, loads the URL from the intent's path extra into the web view, logs how
 * long that call took, then syncs cookies.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.utils.TbsLog;

/**
 * @ClassName X5LoadHandler
 */
class X5LoadHandler extends Handler {

    final ActivityX5WebView activity;

    X5LoadHandler(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        String str = this.activity.getIntent().getStringExtra("path");

        long time = System.currentTimeMillis();
        // A missing or empty path loads nothing, but the timing log and the cookie sync still run.
        if ((str != null) && (!str.equals("")))
            this.activity.webView.loadUrl(str);
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // createInstance is called first so that getInstance has an instance to return before sync
        // is called.
        CookieSyncManager.createInstance(this.activity);
        CookieSyncManager.getInstance().sync();
    }
}
