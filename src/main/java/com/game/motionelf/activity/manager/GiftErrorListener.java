/*
 * Volley error callback for the gift request; any failure, whatever its cause, becomes message 1
 * on the gift activity's responseHandler.
 */
package com.game.motionelf.activity.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GiftErrorListener implements Response.ErrorListener {
	final ActivityGameGift activity;

	GiftErrorListener(ActivityGameGift activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.responseHandler.sendEmptyMessage(1);
	}
}
