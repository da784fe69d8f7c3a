/*
 * Closes the game skill activity on a click of any view this listener is attached to.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class SkillCloseClickListener implements View.OnClickListener {
	final ActivityGameSkill activity;

	SkillCloseClickListener(ActivityGameSkill activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
