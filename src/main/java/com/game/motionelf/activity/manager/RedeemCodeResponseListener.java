/*
 * Volley success callback that logs the raw reply at error level with an empty tag, then passes it
 * to handleCodeResponse.
 */
package com.game.motionelf.activity.manager;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class RedeemCodeResponseListener implements Response.Listener<JSONObject> {
	final ActivityGameGiftRedeemCode activity;

	RedeemCodeResponseListener(ActivityGameGiftRedeemCode activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject resp) {
		Log.e("", "response=" + resp.toString());
		activity.handleCodeResponse(resp);
	}
}
