/*
 * The click listener posts this with a one-second delay; it reaches the tutorial layout through
 * that listener's owner and hides it.
 */
package com.game.motionelf.fragment;

import android.view.View;

class MainPageHideHintTask implements Runnable {
	final MainPageClickListener listener;

	MainPageHideHintTask(MainPageClickListener outerListener) {
		listener = outerListener;	
	}
	
	@Override
	public void run() {
		listener.owner.tutorialLayout.setVisibility(View.GONE);
	}
}
