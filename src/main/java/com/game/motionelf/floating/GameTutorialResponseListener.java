/*
 * Forwards a tutorial reply to window.handleServerResponse together with the tutorial id given at
 * construction.
 */
package com.game.motionelf.floating;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class GameTutorialResponseListener implements Response.Listener
{
	final FloatingWindow window;
	/**
	 * Passed unchanged as the second handleServerResponse argument, where DefaultResponseListener
	 * uses -1.
	 */
	private final int tutorialId;
	
	GameTutorialResponseListener(FloatingWindow window, int tutorialId)
	{
		this.window = window;
		this.tutorialId = tutorialId;
	}
	
	public void handleResponse(JSONObject response)
	{
		if (FloatingConfig.vibrationEnabled) {
			Log.e("gamepad", "requestGameTutorial response=" + response.toString());
		}

		window.handleServerResponse(response, tutorialId);
	}

	@Override
	public void onResponse(Object response)
	{
		handleResponse((JSONObject) response);
	}
}
