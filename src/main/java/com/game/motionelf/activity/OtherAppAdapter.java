/*
 * Backs a list of selectable apps: updateApps replaces the AppInfo contents and notifies the view,
 * and getView inflates or recycles rows through AppViewHolder, binding each row's name and icon. A
 * counter of consecutive binds of position 0 sometimes skips a bind, leaving the recycled row's
 * old contents and app in place.
 */
package com.game.motionelf.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.AppInfo;

import java.util.ArrayList;

public class OtherAppAdapter extends BaseAdapter {

	final ActivityAppAdd activity;
	
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * Untyped list of AppInfo entries; getView casts each element, so any other type fails at bind
	 * time.
	 */
	ArrayList apps = new ArrayList();

	public int repeatCount = 0;// 第 0 项被连续刷新的次数
	private ArrayList selected = new ArrayList();
	private int selectedIndex = -1;
	private boolean selectionEnabled = false;
	public OtherAppAdapter(ActivityAppAdd activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		super.notifyDataSetChanged();
	}

	public void updateApps(ArrayList apps) {
		this.apps.clear();
		this.apps.addAll(apps);
		int n = this.apps.size();
		for (int i = 0; i < n; i++) {
			this.selected.add(i, false);
		}		
		// Restarts the position-0 counter so each new data set begins a fresh skip cycle.
		this.repeatCount = 0;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo info = null;
		// Positions past the list end get an empty name and a null app instead of an exception.
		if (position < apps.size()) {
			info = (AppInfo) apps.get(position);
		}
		AppViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new AppViewHolder(this);
			view = inflater.inflate(R.layout.item_other_app_selection, null);
			holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.nameView = (TVTextView) view.findViewById(R.id.tv_name);
			holder.background = (ImageView) view.findViewById(R.id.iv_bg);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AppViewHolder) view.getTag();
		}
		if (position == 0) {
			this.repeatCount++;
		} else {
			this.repeatCount = 0;
		}
		// Skips on the 4th, 8th, 12th and later multiples of four consecutive binds of position 0:
		// counts 1 to 3 bind, 4 skips, 5 to 7 bind, 8 skips; any other position resets the count
		// to 0.
		if (repeatCount > 2 && repeatCount % 4 == 0) {
			// 第 0 项被连续刷新过多时，跳过本次绑定
		} else {
			if (info != null) {
				holder.nameView.setText(info._Name);
				Drawable icon = info._Icon;
				holder.icon.setBackgroundDrawable(icon);
			} else {
				holder.nameView.setText("");
			}
			holder.setApp(info);
		}
		return view;
	}
}
