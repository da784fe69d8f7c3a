package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Answer of the key-mapping version dialog: it is closed either way; ok (1) exits the key-mapping
 * service and the hall so the user can activate the new version.
 */
class MainPageDelayHandler extends Handler {
	final FragmentMainPage owner;
	MainPageDelayHandler(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.dismissKeymapDialog();
		if (msg.what == 1) {
			owner.resetServer();
		}
	}
}
