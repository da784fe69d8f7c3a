package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.state.AppFlags;

/**
 * Storage events from PackageMediaReceiver: what 0 mounted or checking, what 1 removed or ejected,
 * obj the media path. Either way the storages are read again and the lists marked for refresh.
 */
class SecondaryHandler extends Handler {
	final ActivityMotionelf activity;

	SecondaryHandler(ActivityMotionelf activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 || msg.what == 1) {
			LocalResourceManager.getInstance().loadStorages();
			AppFlags.needPartialRefresh = true;
		}
	}
}
