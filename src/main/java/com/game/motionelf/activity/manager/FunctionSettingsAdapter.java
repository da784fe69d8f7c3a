/*
 * Adapts settings items to list rows, inflating a row only when none is recycled and rebinding its
 * FunctionViewHolder on every call so a reused row never shows a stale item.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.motionelf.R;
import com.game.motionelf.model.FunctionItem;

import java.util.ArrayList;

/**
 * Rows of the settings list. Each row view carries its FunctionViewHolder as tag; toggle rows show
 * a switch that follows the item's value.
 */
public class FunctionSettingsAdapter extends BaseAdapter {

	final ActivityFunction activity;
	private LayoutInflater inflater;
	private ArrayList<FunctionItem> items = new ArrayList<FunctionItem>();

	public FunctionSettingsAdapter(ActivityFunction activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * show; null just empties the list.
	 */
	public void setItems(ArrayList<FunctionItem> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so it changes whenever setItems reorders the entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.m_function_item, parent, false);
			holder = new FunctionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder made when it was inflated, so the lookups
			// by id run once per row view.
			holder = (FunctionViewHolder) convertView.getTag();
		}
		holder.bind(items.get(position));
		return convertView;
	}
}
