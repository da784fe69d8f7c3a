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

    UploadProgressHandler(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void handleMessage(Message paramMessage) {
        String fileName = paramMessage.obj == null ? "" : (String) paramMessage.obj;
        JSONObject result = new JSONObject();
        try {
            if (paramMessage.what == 0)
                result.put("status", "TRUE");
            else
                result.put("status", "FALSE");
            result.put("data", fileName);
            result.put("total", String.valueOf(this.activity.uploadIndex));
            result.put("complete", String.valueOf(this.activity.uploadIndex - this.activity.pendingUploads.size() < 0 ? 0
                    : this.activity.uploadIndex - this.activity.pendingUploads.size()));
            result.put("type", "up");
            this.activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(result.toString()) + ")");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        this.activity.processNextUpload();
    }
}
