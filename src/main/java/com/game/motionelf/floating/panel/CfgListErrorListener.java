package com.game.motionelf.floating.panel;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed get_cfg_list leaves the network list empty; the error is only logged.
 */
class CfgListErrorListener implements Response.ErrorListener {
    final X9KeyConfigOverlay owner;

    CfgListErrorListener(X9KeyConfigOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("downloadCFGList", "get_cfg_list error: " + error);
    }
}
