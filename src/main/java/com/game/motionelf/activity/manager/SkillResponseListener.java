/*
 * Volley success callback for the skill request that forwards the JSON reply unchanged to
 * handleSkillResponse on the skill activity.
 */
package com.game.motionelf.activity.manager;

import com.android.volley.Response;

import org.json.JSONObject;

class SkillResponseListener implements Response.Listener<JSONObject> {
	final ActivityGameSkill activity;

	SkillResponseListener(ActivityGameSkill activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject resp) {
		activity.handleSkillResponse(resp);
	}
}
