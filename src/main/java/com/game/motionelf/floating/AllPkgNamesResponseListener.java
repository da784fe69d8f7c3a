/*
 * Handles the full package-name list reply. When both the action check and the parse pass, it
 * saves the list, records the window's lastUpdateDate and sends start message 7 to the live
 * instance.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;

import org.json.JSONObject;

class AllPkgNamesResponseListener implements Response.Listener
{
	final FloatingWindow window;
	
	AllPkgNamesResponseListener(FloatingWindow window)
	{
		this.window = window;
	}
	
	public void handleResponse(JSONObject response)
	{
		// Set before any check, so a rejected reply also leaves the state at 2.
		window.trainingState = 2;

		if (window.isActionOk(response, "get_all_pkgnames") && FloatingCfgManager.parseGameListResponse(window, response))
		{
			FloatingCfgManager.saveGameList(window, response);
			FloatingWindow.setGamesV2Time(window, window.lastUpdateDate);

			if (FloatingWindow.instance != null)
			{
				FloatingWindow.instance.startHandler.sendEmptyMessage(7);
			}
		}
	}

	@Override
	public void onResponse(Object response)
	{
		handleResponse((JSONObject) response);
	}
}
