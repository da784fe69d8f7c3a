/*
 * Posted by autoHideTick while the menu is disabled; it calls showOverlayMode(1) on the shared
 * FloatingWindow.
 */
package com.game.motionelf.floating;

class AutoHideTask implements Runnable
{
	final FloatingHelpView owner;

	AutoHideTask(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		FloatingWindow.instance.showOverlayMode(1);
	}
}
