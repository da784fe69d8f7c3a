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

    DownloadProgressHandler(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void handleMessage(Message paramMessage) {
        String str = paramMessage.obj == null ? "" : (String) paramMessage.obj;
        JSONObject localJSONObject = new JSONObject();
        try {
            if (paramMessage.what == 0)
                localJSONObject.put("status", "TRUE");
            else
                localJSONObject.put("status", "FALSE");
            localJSONObject.put("data", str);
            localJSONObject.put("total", String.valueOf(this.activity.downloadIndex));
            localJSONObject.put("complete", String.valueOf(this.activity.downloadIndex - this.activity.pendingDownloads.size() < 0 ? 0
                    : this.activity.downloadIndex - this.activity.pendingDownloads.size()));
            localJSONObject.put("type", "down");
            this.activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(localJSONObject.toString()) + ")");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        this.activity.processNextDownload();
    }
}
