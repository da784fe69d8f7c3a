/*
 * Refreshes the game monitor, then resets its countdown if a monitor exists after that refresh.
 */
package com.game.motionelf.floating;

class CleanupTask implements Runnable
{
	final FloatingWindow window;
	
	CleanupTask(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void run()
	{
		window.refreshGameMonitor();

		if (window.gameMonitor != null)
		{
			window.gameMonitor.resetCountdown();
		}
	}
}
