package com.tormeren.appmanage;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply to the game hall start report sent by AppUtils; only logged.
 */
class GameHallSuccessListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        Log.d("AppUtils", "game hall start report: " + response);
    }
}
