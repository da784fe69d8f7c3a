/*
 * Passes a game-config reply on to VolleyCore.handleGameCfg with the handler and package name kept
 * from fetchGameCfg, which caches the config only when the reply names that same package.
 */
package com.game.motionelf.net;

import android.os.Handler;

import com.android.volley.Response;

import org.json.JSONObject;

class GameCfgListener implements Response.Listener {

	final VolleyCore core;
	private final Handler handler;
	private final String pkgName;
	
	/**
	 * pkgName used to validate response item.
	 * 
	 * @param core
	 * @param handler
	 * @param pkgName
	 */
	GameCfgListener(VolleyCore core, Handler handler, String pkgName) {
		this.core = core;
		this.handler = handler;
		this.pkgName = pkgName;
	}

	public void handleResponse(final JSONObject json) {
		core.handleGameCfg(handler, this.pkgName, json);
	}

	@Override
	public void onResponse(Object obj) {
		// Volley hands the body over as Object; the cast holds because this listener is only given
		// to a JsonObjectRequest.
		JSONObject json = (JSONObject) obj;
		handleResponse(json);
	}

}
