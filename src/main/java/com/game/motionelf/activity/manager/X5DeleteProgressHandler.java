package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName X5DeleteProgressHandler
 */
class X5DeleteProgressHandler extends Handler {

    final ActivityX5WebView activity;

    X5DeleteProgressHandler(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void handleMessage(Message paramMessage) {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("status", "TRUE");
            localJSONObject.put("data", "");
            localJSONObject.put("type", "delete");
            this.activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(localJSONObject.toString()) + ")");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
