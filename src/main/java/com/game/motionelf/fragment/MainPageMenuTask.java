/*
 * When run, asks the main activity to stop floating and finish with true; does nothing if no
 * activity instance exists.
 */
package com.game.motionelf.fragment;

import com.game.motionelf.activity.ActivityMotionelf;

class MainPageMenuTask implements Runnable {
	final FragmentMainPage owner;
	MainPageMenuTask(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}
	
	@Override
	public void run() {
		if (ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().stopFloatingAndFinish(true);
		}
	}
	
}
