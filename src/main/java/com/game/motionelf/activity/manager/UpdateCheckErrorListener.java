/*
 * Volley error callback for the update check. It ignores the error's details and tells the
 * activity to show its error state.
 */
package com.game.motionelf.activity.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateCheckErrorListener
    implements Response.ErrorListener
{

	final ActivityAppUpdateCheck activity;

	UpdateCheckErrorListener(ActivityAppUpdateCheck activityappupdatecheck)
	{
		activity = activityappupdatecheck;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror)
	{

		activity.showErrorState();
	}
}
