/*
 * Volley success callback for the gift request that hands the JSON reply unchanged to
 * handleGiftResponse on the gift activity.
 */
package com.game.motionelf.activity.manager;

import com.android.volley.Response;

import org.json.JSONObject;

class GiftResponseListener implements Response.Listener<JSONObject> {
	final ActivityGameGift activity;

	GiftResponseListener(ActivityGameGift activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject resp) {
		activity.handleGiftResponse(resp);
	}
}
