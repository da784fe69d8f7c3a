/*
 * Passes action 0 to the download activity's handleAction for any view it is attached to, without
 * checking which view was clicked.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class AppDownloadClickListener implements View.OnClickListener {
	final ActivityAppDownload activity;

	AppDownloadClickListener(ActivityAppDownload activityAppDownload) {
		this.activity = activityAppDownload;
	}

	@Override
	public void onClick(View v) {
		this.activity.handleAction(0);
	}
}
