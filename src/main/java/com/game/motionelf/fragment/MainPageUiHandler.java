package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Repaints the gamepad and key-mapping status tile on the UI thread; StatusUpdateTask posts here
 * once a second.
 */
class MainPageUiHandler extends Handler {
	final FragmentMainPage owner;
	MainPageUiHandler(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.getView() != null) {
			owner.updateKeymapStatus();
		}
	}
}
