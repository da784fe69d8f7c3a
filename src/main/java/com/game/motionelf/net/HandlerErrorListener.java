/*
 * Error side of the device-tips request: any Volley failure sends message 1 to the caller's
 * handler, the same code TipsResponseListener sends when a reply carries no usable tips.
 */
package com.game.motionelf.net;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HandlerErrorListener implements Response.ErrorListener {

	final VolleyCore core;
	private final Handler handler;
	
	/**
	 * initialize with handler.
	 * 
	 * @param core
	 * @param handler
	 */
	HandlerErrorListener(VolleyCore core, Handler handler) {
		this.core = core;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		// notify done.
		handler.sendEmptyMessage(1);
	}

}
