/*
 * Holds the three child views of one row in OtherAppAdapter so a recycled row can be rebound
 * without new lookups, plus the AppInfo it shows.
 */
package com.game.motionelf.activity;

import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.model.AppInfo;

public class AppViewHolder {
	ImageView background;
	ImageView icon;
	TVTextView nameView;
	private AppInfo app;
	final OtherAppAdapter owner;
	
	public AppViewHolder(OtherAppAdapter owner) {
		this.owner = owner;
	}

	public AppInfo getApp() {
		return app;
	}
	
	public void setApp(AppInfo app) {
		this.app = app;
	}
}
