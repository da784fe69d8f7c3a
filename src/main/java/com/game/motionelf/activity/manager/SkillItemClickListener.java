/*
 * Opens the URL of the tapped skill row, read from the SkillItemHolder in the row's tag; rows with
 * no holder or no item are ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;
import android.widget.AdapterView;

import com.game.motionelf.model.SkillItem;

class SkillItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityGameSkill activity;

	SkillItemClickListener(ActivityGameSkill activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SkillItemHolder holder = (SkillItemHolder) view.getTag();
		if (holder != null) {
			SkillItem item = holder.getItem();
			if (item != null) {
				activity.openWebPage(item.getUrl());
			}
		}
	}
}
