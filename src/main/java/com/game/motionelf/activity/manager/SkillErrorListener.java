/*
 * Volley error callback for the skill request; every failure is sent to detailHandler as a message
 * with what 1, without the error details.
 */
package com.game.motionelf.activity.manager;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SkillErrorListener implements Response.ErrorListener {
	final ActivityGameSkill activity;

	SkillErrorListener(ActivityGameSkill activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Message msg = new Message();
		msg.what = 1;
		activity.detailHandler.sendMessage(msg);
	}
}
