package com.tormeren.appmanage;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply to the floating report sent by AppUtils; only logged.
 */
class FloatingSuccessListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        Log.d("AppUtils", "floating report: " + response);
    }
}
