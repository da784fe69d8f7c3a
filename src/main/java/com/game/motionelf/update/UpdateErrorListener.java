package com.game.motionelf.update;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed version check is only logged; the next start asks again.
 */
class UpdateErrorListener implements Response.ErrorListener
{
    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.e("ServiceUpdate", "check_new_version failed: " + error);
    }
}
