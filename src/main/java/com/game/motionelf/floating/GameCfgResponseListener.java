/*
 * Handles a cfg reply in a fixed order. The request state is cleared first, then onCfgResponse
 * runs while currentGame is still set. Only afterwards is that game's index set to -1 and the
 * reference dropped.
 */
package com.game.motionelf.floating;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class GameCfgResponseListener implements Response.Listener
{
	public void handleResponse(JSONObject response)
	{
		FloatingCfgManager.cfgRequestState = 0;

		if (FloatingConfig.vibrationEnabled) {
			Log.e("gamepad", "get game cfg response" + response.toString());
		}

		FloatingCfgManager.onCfgResponse(response);

		if (FloatingCfgManager.currentGame != null)
		{
			FloatingCfgManager.currentGame.index = -1;
			FloatingCfgManager.currentGame = null;
		}
	}

	@Override
	public void onResponse(Object response)
	{
		handleResponse((JSONObject) response);
	}
}
