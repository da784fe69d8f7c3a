/*
 * Volley success callback that passes the update check's JSON reply to the activity.
 */
package com.game.motionelf.activity.manager;

import com.android.volley.Response;

import org.json.JSONObject;

class UpdateCheckResponseListener
    implements Response.Listener
{

	final ActivityAppUpdateCheck activity;

	UpdateCheckResponseListener(ActivityAppUpdateCheck activityappupdatecheck)
	{
		activity = activityappupdatecheck;
	}

	public void handleResponse(JSONObject jsonobject)
	{

		activity.handleUpdateResponse(jsonobject);
	}

	/**
	 * 检查响应监听器,解析服务器响应的jsonobject
	 */
	@Override
	public void onResponse(Object obj)
	{

		// The listener is raw-typed, so the reply arrives as Object and is cast. A non-JSONObject
		// reply throws ClassCastException.
		handleResponse((JSONObject)obj);
	}
}
