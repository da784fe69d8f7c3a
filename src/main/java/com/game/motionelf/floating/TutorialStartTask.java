/*
 * Turns window.tick into a panel mode: 1 selects mode 10 and 2 selects mode 11, after which tick
 * is reset to 0. Other values change nothing.
 */
package com.game.motionelf.floating;

class TutorialStartTask implements Runnable
{
	final FloatingWindow window;
	
	TutorialStartTask(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void run()
	{
		if (window.tick == 1)
		{
			window.setPanelMode(10);
			window.tick = 0;
		}
		else if (window.tick == 2)
		{
			window.setPanelMode(11);
			window.tick = 0;
		}
	}
}
