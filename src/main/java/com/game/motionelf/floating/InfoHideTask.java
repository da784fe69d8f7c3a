/*
 * Calls tickCountdown on the given TutorialOverlay each time it runs.
 */
package com.game.motionelf.floating;

class InfoHideTask implements Runnable
{
	final TutorialOverlay owner;

	InfoHideTask(TutorialOverlay owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.tickCountdown();
	}
}
