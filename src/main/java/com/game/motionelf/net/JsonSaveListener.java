/*
 * Success listener for every sendGetRequest call: each JSON reply, whatever its action, is turned
 * back into a string and handed to GameDataManager.isListLoaded.
 */
package com.game.motionelf.net;

import com.android.volley.Response;
import com.game.motionelf.cache.GameDataManager;

import org.json.JSONObject;

/**
 * a common listener that passes responses to the game data manager.
 */
class JsonSaveListener implements Response.Listener {

	final VolleyCore core;
	
    JsonSaveListener(VolleyCore core) {
    	this.core = core;
    }

    public void handleResponse(final JSONObject json) {
    	GameDataManager.getInstance().isListLoaded(json.toString());
    }

	@Override
	public void onResponse(Object obj) {
		JSONObject json = (JSONObject)obj;
		handleResponse(json);
	}
}
