package com.tormeren.appmanage;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure of the game hall start report sent by AppUtils; only logged.
 */
class GameHallErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("AppUtils", "game hall start report failed: " + error);
    }
}
