/*
 * Handles skill loading results. What 0 passes the message's String obj to loadAlternateSkills,
 * what 1 hides loading and shows a failure toast, and other codes are ignored.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SkillHandler extends Handler {
	final ActivityGameSkill activity;

	SkillHandler(ActivityGameSkill activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.loadAlternateSkills((String) msg.obj);
		} else if (msg.what == 1) {
			activity.hideLoading();
			Toast.makeText(activity, "攻略加载失败", 1).show();
		}
	}
}
