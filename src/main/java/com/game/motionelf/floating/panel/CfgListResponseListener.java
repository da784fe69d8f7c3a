package com.game.motionelf.floating.panel;

import android.os.Handler;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * get_cfg_list reply: the owner keeps the network configs and reports to the handler.
 */
class CfgListResponseListener implements Response.Listener<JSONObject> {
    final X9KeyConfigOverlay owner;
    final Handler handler;

    CfgListResponseListener(X9KeyConfigOverlay owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.owner.parseCfgList(response, this.handler);
    }
}
