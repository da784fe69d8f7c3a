package com.tormeren.appmanage;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply to the plain GET request sent by AppUtils; only logged.
 */
class ResponseSuccessListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        Log.d("AppUtils", "plain GET request: " + response);
    }
}
