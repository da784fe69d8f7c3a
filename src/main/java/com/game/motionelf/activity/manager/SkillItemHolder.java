/*
 * Row holder for the skill list that keeps the row's text view and the SkillItem last bound to it,
 * which the item click listener reads back.
 */
package com.game.motionelf.activity.manager;

import com.tormeren.common.TVTextView;
import com.game.motionelf.model.SkillItem;

public class SkillItemHolder {
	final SkillListAdapter adapter;
	TVTextView textView;
	private SkillItem item;

	public SkillItemHolder(SkillListAdapter adapter) {
		this.adapter = adapter;
		this.item = null;
	}

	public SkillItem getItem() {
		return this.item;
	}

	public void setItem(SkillItem item) {
		this.item = item;
	}
}
