package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Task results for the main page: any message repaints the status tile.
 */
class MainPageTaskHandler extends Handler {
	final FragmentMainPage owner;
	MainPageTaskHandler(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.uiHandler.sendEmptyMessage(0);
	}
}
