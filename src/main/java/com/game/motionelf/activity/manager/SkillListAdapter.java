/*
 * List adapter over a copied list of SkillItem rows. Each row shows the item's title through a
 * SkillItemHolder kept as the view's tag.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.SkillItem;

import java.util.ArrayList;

public class SkillListAdapter extends BaseAdapter {
	final ActivityGameSkill activity;
	/**
	 * Counts back-to-back getView calls for position 0. Any other position resets it, and so does
	 * setItems.
	 */
	public int repeatCounter = 0;
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;

	public SkillListAdapter(ActivityGameSkill activity, Context context) {
		this.items = new ArrayList();
		this.activity = activity;
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList items) {
		this.repeatCounter = 0;
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions throw from ArrayList.get, unlike getView, which tolerates them.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkillItem item = null;
		// A position past the end gives a null item; the holder then stores null and the text
		// keeps its previous value.
		if (position < items.size()) {
			item = (SkillItem) items.get(position);
		}
		SkillItemHolder holder = null;
		if (convertView == null) {
			holder = new SkillItemHolder(this);
			convertView = inflater.inflate(R.layout.selfdefine_simple_list_item3, null);
			holder.textView = (TVTextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (SkillItemHolder) convertView.getTag();
		}
		// Example: four getView(0) calls in a row bring the counter to 4, and 4 > 2 with 4 % 4 ==
		// 0, so the fourth call returns the view without rebinding. The 8th and 12th such calls do
		// the same, and a call for another position starts the count again.
		if (position == 0) {
			repeatCounter++;
		} else {
			repeatCounter = 0;
		}
		if (repeatCounter > 2 && repeatCounter % 4 == 0) {
			return convertView;
		}
		holder.setItem(item);
		if (item != null) {
			holder.textView.setText(item.getTitle());
		}
		return convertView;
	}
}
