/*
 * When the server-check request fails in Volley, ApiUrls.host moves to the backup host and loaded
 * is set, so onNetworkReady does not probe again.
 */
package com.game.motionelf.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.util.ApiUrls;

class StartupErrorListener implements Response.ErrorListener {

	final VolleyCore core;
	
	StartupErrorListener(VolleyCore core) {
		this.core = core;
	}
	
	@Override
	public void onErrorResponse(final VolleyError error) {
		ApiUrls.host = "www2.backup-server.example";
		core.loaded = true;
		core.switchServer();
	}

}
