package com.game.motionelf.fragment;

/**
 * Posted half a second after the hall resumes: repaints the status tile at once instead of waiting
 * for the next timer tick.
 */
class MainPageDelayedTask implements Runnable {
	final FragmentMainPage owner;
	MainPageDelayedTask(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void run() {
		owner.uiHandler.sendEmptyMessage(0);
	}
}
