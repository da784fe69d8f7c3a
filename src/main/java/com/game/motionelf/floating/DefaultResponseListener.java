/*
 * Passes each server reply to window.handleServerResponse with id -1, unlike
 * GameTutorialResponseListener, which passes its own tutorial id.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;

import org.json.JSONObject;

class DefaultResponseListener implements Response.Listener
{
	final FloatingWindow window;
	
	DefaultResponseListener(FloatingWindow window)
	{
		this.window = window;
	}
	
	public void handleResponse(JSONObject response)
	{
		window.handleServerResponse(response, -1);
	}

	@Override
	public void onResponse(Object response)
	{
		handleResponse((JSONObject) response);
	}
}
