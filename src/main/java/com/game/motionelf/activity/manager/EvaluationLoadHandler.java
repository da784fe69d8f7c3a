/*
 * On any message, loads the page named by the "path" extra of the activity's intent into the
 * evaluation web view, logs the elapsed time, and syncs cookies.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.utils.TbsLog;

class EvaluationLoadHandler extends Handler {
    EvaluationLoadHandler(ActivitySmobaEvaluation activity) {
        this.activity = activity;
    }
    final ActivitySmobaEvaluation activity;

    @Override
    public void handleMessage(Message msg) {
        String path = activity.getIntent().getStringExtra("path");
        long startTimestamp = System.currentTimeMillis();
        // A null or empty path skips the load, but the cookie sync below still runs.
        if (path != null && !path.equals("")) {
            activity.webView.loadUrl(path);
        }
        // This measures only the time spent inside the loadUrl call.
        long loadTime = System.currentTimeMillis() - startTimestamp;
        TbsLog.d("time-cost", "cost time: " + loadTime);
        // createInstance runs before getInstance so that the cookie manager exists before sync is
        // called.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }
}
