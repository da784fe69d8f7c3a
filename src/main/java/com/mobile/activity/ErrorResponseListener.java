/*
 * On any Volley request error, resets the pending count of the shared LocalResourceManager
 * instance to zero, whatever the error holds.
 */
package com.mobile.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.game.motionelf.local.LocalResourceManager;

class ErrorResponseListener implements Response.ErrorListener {

	final mobile_activity_device_manager deviceManager;

	ErrorResponseListener(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LocalResourceManager.getInstance().pendingCount = 0;
	}
}
