package com.game.motionelf.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.ActionCommand;

class ErrorMessageListener implements Response.ErrorListener {
	
	final VolleyCore core;
	private final String pkgName;

	/**
	 * @param core
	 * @param request request url, used to find the failed action.
	 */
	ErrorMessageListener(VolleyCore core, String request) {
		this.core = core;
		this.pkgName = request;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		// report the failed action to the activity.
		if (ActivityMotionelf.getInstance() != null) {
			// Command code 2 with "error" tells the activity which action failed; nothing is
			// reported when no activity exists.
			ActivityMotionelf.getInstance().handleNetworkResult(new ActionCommand(2, VolleyCore.parseAction(pkgName), "error"));
		}
	}

}
