/*
 * Each run advances the owning overlay's tutorial animation by one frame.
 */
package com.game.motionelf.floating;

class TutorialAnimRunnable implements Runnable {
	final TutorialOverlay owner;

	TutorialAnimRunnable(TutorialOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.advanceAnim();
	}
}
