/*
 * Tells the page in the sync activity's web view that a delete finished, by calling its JavaScript
 * progress function with fixed JSON; the message content is ignored.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteProgressHandler extends Handler {
    DeleteProgressHandler(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void handleMessage(Message msg) {
        // Status is always "TRUE" and data is always empty, so every delete message is reported to
        // the page as a success.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "TRUE");
            jsonObject.put("data", "");
            jsonObject.put("type", "delete");
            // The JSON is passed as a quoted string literal, so quotes in the values are escaped.
            activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(jsonObject.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
