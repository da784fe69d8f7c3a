/*
 * Passes a successful JSON response from the HTTP request to the sync activity's handleResult,
 * first logging its text at error level with an empty tag.
 */
package com.game.motionelf.activity.manager;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class UpYunSuccessListener implements Response.Listener<JSONObject> {
    UpYunSuccessListener(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;
    public void handleUpSuccess(JSONObject resultData) {
        Log.e("", "vendor callbackUpSuccess onResponse=" + resultData.toString());
        activity.handleResult(resultData);
    }

    @Override
    public void onResponse(JSONObject response) {
        handleUpSuccess(response);
    }
}
