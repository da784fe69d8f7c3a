/*
 * Caches one list row's icon and title views together with the ButtonSettings it shows.
 * ItemListAdapter uses it to reuse rows and to check whether a row already holds its item.
 */
package com.game.motionelf.floating.panel;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;

public class ViewHolder {

	final SensitivityPanel panel;
	ImageView icon;
	TVTextView title;
	ButtonSettings item;

	public ViewHolder(SensitivityPanel panel) {
		
		this.panel = panel;
		this.item = null;
	}

	public ButtonSettings getItem() {
		return this.item;
	}

	public void setItem(ButtonSettings settings) {
		this.item = settings;
	}

	public void setIconVisible(boolean visible) {
		
		if( visible )
			icon.setVisibility(View.VISIBLE);
		else
			icon.setVisibility(View.INVISIBLE);
	}
}
