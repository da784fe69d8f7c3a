/*
 * Error side of fetchGameCfg: a failed request sends message 0 to the handler, while a cache hit
 * or an accepted config sends 1, so the handler tells them apart by the what code.
 */
package com.game.motionelf.net;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendErrorListener implements Response.ErrorListener {

	final VolleyCore core;
	private final Handler handler;
	
	/**
	 * 
	 * @param core
	 * @param handler response handler
	 */
	SendErrorListener(VolleyCore core, Handler handler) {
		this.core = core;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		// notify error message.
		handler.sendEmptyMessage(0);
	}

}
