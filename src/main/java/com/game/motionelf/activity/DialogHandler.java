package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Downloader requests for a confirmation: what 5 asks to uninstall, what 6 to cancel a download;
 * obj is the package the dialog acts on.
 */
class DialogHandler extends Handler {
	final ActivityMotionelf activity;

	DialogHandler(ActivityMotionelf activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			this.activity.showUninstallDialog((String) msg.obj);
		} else if (msg.what == 6) {
			this.activity.showCancelDownloadDialog((String) msg.obj);
		}
	}
}
