/*
 * On any message, loads the page named by the intent's "path" extra into the sync web view and
 * syncs cookies; a null or empty path skips only the load.
 */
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
        String path = activity.getIntent().getStringExtra("path");
        System.currentTimeMillis();
        if (path != null && !path.equals("")) {
            activity.webView.loadUrl(path);
        }
        // createInstance must run before getInstance so that the sync call has a manager to use.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }
}
