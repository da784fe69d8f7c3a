/*
 * Success side of getFirstStartTip: handleTips sends message 0 with the tips text when the reply
 * is usable, otherwise this listener sends 1, so a reply yields one message either way.
 */
package com.game.motionelf.net;

import android.os.Handler;

import com.android.volley.Response;

import org.json.JSONObject;

class TipsResponseListener implements Response.Listener {

	final VolleyCore core;
	private final Handler handler;
	
	TipsResponseListener(VolleyCore core, Handler handler) {
		this.core = core;
		this.handler = handler;
	}
	
	public void handleResponse(final JSONObject json) {
		if (!core.handleTips(json, handler)) {
			// notify done.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject json = (JSONObject)obj;
		handleResponse(json);
	}

}
