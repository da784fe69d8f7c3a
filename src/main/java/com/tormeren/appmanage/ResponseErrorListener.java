package com.tormeren.appmanage;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure of the plain GET request sent by AppUtils; only logged.
 */
class ResponseErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("AppUtils", "plain GET request failed: " + error);
    }
}
