package com.game.motionelf.fragment;

import java.util.TimerTask;

/**
 * Runs on the status timer's thread; hands the repaint to the UI handler.
 */
class StatusUpdateTask extends TimerTask {
	final FragmentMainPage owner;
	StatusUpdateTask(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void run() {
		owner.uiHandler.sendEmptyMessage(0);
	}
}
