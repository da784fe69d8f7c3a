/*
 * Dispatches clicks on the tips screen: the detail button opens the detail page, the settings
 * button opens settings, and other views are ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class HuaweiTipsClickListener implements View.OnClickListener {
	final ActivityHuaWeiAndroid8Tips activity;

	HuaweiTipsClickListener(ActivityHuaWeiAndroid8Tips activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.detailButton) {
			activity.openDetailPage();
		} else if (v == activity.settingsButton) {
			activity.openSettings();
		}
	}
}
