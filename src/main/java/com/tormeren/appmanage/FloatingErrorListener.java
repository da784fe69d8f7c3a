package com.tormeren.appmanage;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure of the floating report sent by AppUtils; only logged.
 */
class FloatingErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("AppUtils", "floating report failed: " + error);
    }
}
