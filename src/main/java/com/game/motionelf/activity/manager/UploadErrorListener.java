package com.game.motionelf.activity.manager;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @ClassName UploadErrorListener
 */
class UploadErrorListener implements Response.ErrorListener {

    final ActivityX5WebView activity;

    UploadErrorListener(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void onErrorResponse(VolleyError paramError) {
        Message message = new Message();
        message.what = 1;
        message.obj = this.activity.resultTag;
        this.activity.resultHandler.sendMessage(message);
    }
}
