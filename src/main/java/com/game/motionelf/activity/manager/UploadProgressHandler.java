/*
 * Reports one finished upload step to the page through its progress function, then calls
 * processNextUpload, so each message both reports progress and advances the queue. what 0 becomes
 * status TRUE and any other value FALSE.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName UploadProgressHandler
 */
class UploadProgressHandler extends Handler {

    final ActivityX5WebView activity;

    UploadProgressHandler(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        String fileName = msg.obj == null ? "" : (String) msg.obj;
        JSONObject result = new JSONObject();
        try {
            if (msg.what == 0)
                result.put("status", "TRUE");
            else
                result.put("status", "FALSE");
            result.put("data", fileName);
            result.put("total", String.valueOf(this.activity.uploadIndex));
            // complete is uploadIndex minus the items still in pendingUploads, floored at 0. For
            // example, 4 total with 1 pending reports 3.
            result.put("complete", String.valueOf(this.activity.uploadIndex - this.activity.pendingUploads.size() < 0 ? 0
                    : this.activity.uploadIndex - this.activity.pendingUploads.size()));
            result.put("type", "up");
            this.activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(result.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even if building the JSON failed, so the upload queue keeps moving.
        this.activity.processNextUpload();
    }
}
