/*
 * Reacts to a config reply by setting window.volleyState, either now or after a delay.
 */
package com.game.motionelf.floating;

import com.android.volley.Response;

import org.json.JSONObject;

class CfgResponseListener implements Response.Listener
{
	final FloatingWindow window;
	
	CfgResponseListener(FloatingWindow window)
	{
		this.window = window;
	}
	
	public void handleResponse(JSONObject response)
	{
		// With no new update and a non-empty game list, ResetRetryTask later puts volleyState back
		// to 0; otherwise state 2 is set at once.
		if ((!window.isNewUpdate(response)) && (FloatingCfgManager.gameList.size() > 0))
		{
			window.delayedHandler.postDelayed(new ResetRetryTask(this), 300000L); //reset the state after 5 minutes
		}
		else
		{
			window.volleyState = 2;
		}
	}

	@Override
	public void onResponse(Object response)
	{
		handleResponse((JSONObject) response);
	}
}
