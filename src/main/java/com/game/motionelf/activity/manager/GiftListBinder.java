/*
 * Binds gift items by index onto a fixed set of container views that already exist, instead of
 * having an adapter create rows. setContainers registers the views and blanks their descriptions,
 * and setItems then fills container i with item i. Each container caches its widgets in a
 * GiftItemHolder stored as its tag.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.view.View;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.GiftItem;

import java.util.ArrayList;

public class GiftListBinder {
	final ActivityGameGift activity;
	private Context context;
	private ArrayList containers;
	ArrayList items;

	public GiftListBinder(ActivityGameGift activity, Context context) {
		this.activity = activity;
		this.containers = new ArrayList();
		this.items = new ArrayList();
		this.context = context;
	}

	/**
	 * Returns the holder already in the view's tag, or creates one, looks up both widgets and
	 * stores it as the tag; position is not used.
	 */
	private GiftItemHolder getHolder(int position, View convertView) {
		GiftItemHolder holder = null;
		Object holderObj = convertView.getTag();
		if (holderObj == null || !(holderObj instanceof GiftItemHolder)) {
			holder = new GiftItemHolder(activity);
			holder.descView = (TVTextView) convertView.findViewById(R.id.tv_desc);
			holder.getButton = (TVButton) convertView.findViewById(R.id.btn_get);
			convertView.setTag(holder);
		} else {
			holder = (GiftItemHolder) convertView.getTag();
		}
		return holder;
	}

	private void clearDescription(int position, View convertView) {
		GiftItemHolder holder = getHolder(position, convertView);
		holder.descView.setText("");
	}

	/**
	 * A container with no matching item is hidden, for example containers 3 and 4 when there are 5
	 * containers and 3 items. A filled row also tags its get button with the item.
	 */
	private void bindItem(int position, View convertView) {
		GiftItem giftItem = null;
		if (position < items.size()) {
			giftItem = (GiftItem) items.get(position);
		}
		if (null == giftItem) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			GiftItemHolder holder = getHolder(position, convertView);
			holder.setGift(giftItem);
			holder.descView.setText(giftItem.getTitle());
			holder.getButton.setTag(giftItem);
		}
	}

	/**
	 * The list is copied, so later changes to the argument do not reach the binder. Items past the
	 * container count are kept but never shown.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		// The loop runs over the containers, so calling setItems before setContainers binds
		// nothing.
		for (int i = 0; i < containers.size(); i++) {
			TVItemContainer container = (TVItemContainer) containers.get(i);
			bindItem(i, container);
		}
	}

	public void setContainers(ArrayList containers) {
		this.containers.clear();
		this.containers.addAll(containers);
		for (int i = 0; i < this.containers.size(); i++) {
			TVItemContainer container = (TVItemContainer) this.containers.get(i);
			clearDescription(i, container);
		}
	}
}
