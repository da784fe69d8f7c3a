/*
 * Runnable that finishes the help image activity when it runs.
 */
package com.game.motionelf.activity.manager;

class HelpImageFinishRunnable implements Runnable {
	final ActivityHelpImage activity;

	HelpImageFinishRunnable(ActivityHelpImage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
