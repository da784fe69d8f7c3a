/*
 * When run, sets the activity's root fragment view to VISIBLE, so posting it defers showing the
 * view to the handler's thread.
 */
package com.game.motionelf.activity;

import android.view.View;

class ShowViewRunnable implements Runnable {

	final ActivityMotionelf activity;
	
	ShowViewRunnable(ActivityMotionelf activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.rootFragmentView.setVisibility(View.VISIBLE);
	}
}
