/*
 * Forwards a successful version-check reply to ServiceUpdate.handleUpdateResponse, which checks
 * err and action itself.
 */
package com.game.motionelf.update;

import com.android.volley.Response;

import org.json.JSONObject;

class UpdateResponseListener implements Response.Listener<JSONObject>
{
    final ServiceUpdate service;

    UpdateResponseListener(ServiceUpdate pService)
    {
        service = pService;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        service.handleUpdateResponse(response);
    }
}
