/*
 * Receives a successful Volley response, logs it and passes it to the activity's
 * handleCloudResult. The raw response must be a JSONObject, because onResponse casts it before
 * passing it on.
 */
package com.game.motionelf.activity.manager;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * @ClassName UploadSuccessListener
 */
class UploadSuccessListener implements Response.Listener {

    final ActivityX5WebView activity;

    UploadSuccessListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void handleResponse(JSONObject response) {
        Log.e("", "novapad callbackUpSuccess onResponse=" + response.toString());
        this.activity.handleCloudResult(response);
    }

    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }
}
