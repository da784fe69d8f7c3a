/*
 * Hands each successful Volley JSON response through handleResponse to the device manager's
 * handleTipsResponse, with no parsing or checks of its own.
 */
package com.mobile.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<JSONObject> {

	final mobile_activity_device_manager deviceManager;

	JsonResponseListener(mobile_activity_device_manager deviceManager) {
		this.deviceManager = deviceManager;
	}

	public void handleResponse(JSONObject response) {
		deviceManager.handleTipsResponse(response);
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		handleResponse(jsonObject);
	}
}
