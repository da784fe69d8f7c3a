/*
 * Handles the checkServers reply: a non-zero err moves ApiUrls.host to the backup host and calls
 * switchServer, and loaded is set either way so onNetworkReady will not probe again.
 */
package com.game.motionelf.net;

import com.android.volley.Response;
import com.common.util.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

class StartupCheckListener implements Response.Listener {

	final VolleyCore core;
	StartupCheckListener(VolleyCore core) {
		this.core = core;
	}
	
	public void handleResponse(final JSONObject json) {

		int err = 0;
		try {
			err = json.getInt("err");

		} catch (JSONException e) {
			e.printStackTrace();
			// A reply without an integer err counts as a server error.
			err = 1;
		}

		if (err != 0) {
			ApiUrls.host = "www2.backup-server.example";
			core.switchServer();
		}

		core.loaded = true;
	}
	
	@Override
	public void onResponse(Object obj) {
		JSONObject json = (JSONObject)obj;
		handleResponse(json);
	}

}
