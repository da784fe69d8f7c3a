/*
 * Turns any Volley request error into a failure message for the activity: what 1, with resultTag
 * in obj, sent to resultHandler. The error itself is not inspected.
 */
package com.game.motionelf.activity.manager;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @ClassName UploadErrorListener
 */
class UploadErrorListener implements Response.ErrorListener {

    final ActivityX5WebView activity;

    UploadErrorListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        Message message = new Message();
        message.what = 1;
        message.obj = this.activity.resultTag;
        this.activity.resultHandler.sendMessage(message);
    }
}
