/*
 * Supplies feedback scenario rows to a ListView. setItems swaps the backing list, and getView
 * draws each row's name and a check icon taken from the parent ListView's checked position, so a
 * click handler must call notifyDataSetChanged after setItemChecked for the marks to repaint.
 */
package com.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.bean.ProblemItem;

import java.util.ArrayList;

/**
 * Scenario rows of the feedback form: the scenario name with a check mark on the checked row.
 */
class ProblemAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	final Activity activity;
	/**
	 * Holds ProblemItem objects; setItems stores the caller's list itself rather than a copy, so
	 * later changes to that list show up here.
	 */
	ArrayList items = new ArrayList();

	ProblemAdapter(Context context, Activity activity) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	public void setItems(ArrayList items) {
		this.items = items;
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
		// Row ids come from the ProblemItem's own id, not from its position.
		return ((ProblemItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the name and icon are set on every call, so
		// content left from another position is overwritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hi_item_check_row, parent, false);
		}
		((TVTextView) convertView.findViewById(R.id.tv_item_name)).setText(((ProblemItem) items.get(position)).getName());
		// When the parent is not a ListView, no row shows as checked.
		boolean checked = parent instanceof ListView && ((ListView) parent).getCheckedItemPosition() == position;
		((ImageView) convertView.findViewById(R.id.iv_item_check)).setBackgroundResource(
				checked ? R.drawable.common_icon_checkbox_on : R.drawable.common_icon_checkbox_off);
		return convertView;
	}
}
