/*
 * Reports one finished download step to the page, then starts the next step. Each message becomes
 * a JSON report passed to the page's progress function. processNextDownload runs afterwards even
 * when building the JSON fails, so the queue keeps moving.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName DownloadProgressHandler
 */
class DownloadProgressHandler extends Handler {

    final ActivityX5WebView activity;

    DownloadProgressHandler(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // When msg.obj is present it names the item. A null obj is reported as an empty data
        // string.
        String str = msg.obj == null ? "" : (String) msg.obj;
        JSONObject json = new JSONObject();
        try {
            // what 0 is reported as status TRUE; any other value is reported as FALSE.
            if (msg.what == 0)
                json.put("status", "TRUE");
            else
                json.put("status", "FALSE");
            json.put("data", str);
            json.put("total", String.valueOf(this.activity.downloadIndex));
            // complete is total minus the items still pending, floored at 0. With downloadIndex 5
            // and 2 pending it reports 3; with 1 and 3 pending it reports 0.
            json.put("complete", String.valueOf(this.activity.downloadIndex - this.activity.pendingDownloads.size() < 0 ? 0
                    : this.activity.downloadIndex - this.activity.pendingDownloads.size()));
            json.put("type", "down");
            this.activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(json.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.processNextDownload();
    }
}
