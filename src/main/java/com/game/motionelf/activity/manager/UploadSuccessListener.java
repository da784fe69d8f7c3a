package com.game.motionelf.activity.manager;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * @ClassName UploadSuccessListener
 */
class UploadSuccessListener implements Response.Listener {

    final ActivityX5WebView activity;

    UploadSuccessListener(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void handleResponse(JSONObject paramJSONObject) {
        Log.e("", "novapad callbackUpSuccess onResponse=" + paramJSONObject.toString());
        this.activity.handleCloudResult(paramJSONObject);
    }

    public void onResponse(Object paramObject) {
        handleResponse((JSONObject) paramObject);
    }
}
