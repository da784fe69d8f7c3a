/*
 * Steps through the help images one tap at a time, but only when periodMs is 0 and the tap lands
 * on the root layout. A tap past the last image closes the activity instead of loading one.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

import com.common.util.ImageLoader;

class HelpImageClickListener implements View.OnClickListener {
	final ActivityHelpImage activity;

	HelpImageClickListener(ActivityHelpImage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.periodMs == 0 && v == activity.rootLayout) {
			activity.currentIndex++;
			if (activity.currentIndex >= activity.imageResIds.length) {
				activity.finish();
				return;
			}
			activity.imageView.setImageBitmap(ImageLoader.loadBitmap(activity, activity.imageResIds[activity.currentIndex]));
		}
	}
}
