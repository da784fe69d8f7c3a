/*
 * Package events set the full-refresh flag; an added package also has deleteInstalledApk called on
 * LocalResourceManager for its name. Storage events set the partial-refresh flag and pass the
 * intent's whole data string as msg.obj, with what=0 for mounted or checking and what=1 for
 * removed, bad removal or eject. Any other action is ignored.
 */
package com.game.motionelf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.game.motionelf.state.AppFlags;
import com.game.motionelf.local.LocalResourceManager;

/**
 * Sets AppFlags change flags for package and storage broadcasts and forwards media paths to the
 * activity's secondary handler.
 */
class PackageMediaReceiver extends BroadcastReceiver {

	final ActivityMotionelf activity;
	
	PackageMediaReceiver(ActivityMotionelf activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				Intent.ACTION_PACKAGE_REMOVED)) {
			Log.i("ACTION_PACKAGE_REMOVED>>>"
					+ intent.getDataString() + "====",
					intent.getDataString().substring(8));
			AppFlags.needFullRefresh = true;
		} else if (intent.getAction().equals(
				Intent.ACTION_PACKAGE_ADDED)) {
			// Same 8-character strip as above; the bare name is what LocalResourceManager
			// receives.
			String pkgName = intent.getDataString()
					.substring(8);
			Log.i(intent.getDataString() + "====",
					pkgName);
			LocalResourceManager.getInstance()
					.deleteInstalledApk(pkgName);
			AppFlags.needFullRefresh = true;
		} else if (intent.getAction().equals(
				Intent.ACTION_MEDIA_MOUNTED)
				|| intent.getAction().equals(
						Intent.ACTION_MEDIA_CHECKING)) {
			AppFlags.needPartialRefresh = true;
			String mediaPath = intent
					.getDataString();
			Message msg = new Message();
			msg.obj = mediaPath;
			msg.what = 0;
			this.activity.secondaryHandler.sendMessage(msg);
		} else if (intent
				.getAction()
				.equals(Intent.ACTION_MEDIA_REMOVED)
				|| intent
						.getAction()
						.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
				|| intent
						.getAction()
						.equals(Intent.ACTION_MEDIA_EJECT)) {
			AppFlags.needPartialRefresh = true;
			String mediaPath = intent
					.getDataString();
			Message msg = new Message();
			msg.obj = mediaPath;
			msg.what = 1;
			this.activity.secondaryHandler.sendMessage(msg);
		}
	}

}
