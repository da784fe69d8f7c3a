/*
 * Routes clicks on the four home category tiles to the game article screen. Each tile passes its
 * own "type" extra: "smoba", "cf", "balls" or "other". The screen is started from the panel's
 * context.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.view.View;

import com.tormeren.home.activity.ActivityGameArticle;

class CategoryClickListener implements View.OnClickListener {
	final HomeCategoryPanel panel;

	CategoryClickListener(HomeCategoryPanel homecategorypanel) {
		panel = homecategorypanel;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Tiles are matched by reference against the panel's current fields, so a click on any
		// other view starts nothing.
		if (view == panel.smobaLayout) {
			Intent intent = new Intent(panel.context,
					ActivityGameArticle.class);
			intent.putExtra("type", "smoba");
			panel.context.startActivity(intent);
		} else if (view == panel.cfLayout) {
			Intent intent1 = new Intent(panel.context,
					ActivityGameArticle.class);
			intent1.putExtra("type", "cf");
			panel.context.startActivity(intent1);
		} else if (view == panel.ballsLayout) {
			Intent intent2 = new Intent(panel.context,
					ActivityGameArticle.class);
			intent2.putExtra("type", "balls");
			panel.context.startActivity(intent2);
		} else if (view == panel.otherLayout) {
			Intent intent3 = new Intent(panel.context,
					ActivityGameArticle.class);
			intent3.putExtra("type", "other");
			panel.context.startActivity(intent3);
		}
	}
}
