/*
 * Volley error callback for the redeem code request; every failure is posted as message 2, which
 * RedeemCodeHandler shows as the generic failure toast.
 */
package com.game.motionelf.activity.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RedeemCodeErrorListener implements Response.ErrorListener {
	final ActivityGameGiftRedeemCode activity;

	RedeemCodeErrorListener(ActivityGameGiftRedeemCode activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.responseHandler.sendEmptyMessage(2);
	}
}
