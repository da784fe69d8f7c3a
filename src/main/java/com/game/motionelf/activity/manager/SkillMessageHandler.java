/*
 * Handles skill messages: what 1 opens the String URL in obj when it is not null, and what 0 and
 * all other codes do nothing.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

class SkillMessageHandler extends Handler {
	final ActivityGameSkill activity;

	SkillMessageHandler(ActivityGameSkill activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			return;
		}
		if (msg.what == 1) {
			String url = (String) msg.obj;
			if (url != null) {
				activity.openWebPage(url);
			}
		}
	}
}
