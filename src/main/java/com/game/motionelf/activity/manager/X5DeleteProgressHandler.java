/*
 * Tells the page that a delete finished by calling its progress function with status TRUE, empty
 * data and type delete. Every message gets the same report, whatever its what or obj, and nothing
 * further is started.
 */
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

    X5DeleteProgressHandler(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "TRUE");
            json.put("data", "");
            json.put("type", "delete");
            this.activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(json.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
