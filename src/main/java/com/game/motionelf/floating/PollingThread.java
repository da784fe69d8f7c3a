/*
 * Runs until FloatingConfig.forbiddenLoaded is true. Each pass sleeps about a second, posts 0 to
 * loopHandler and calls reportPeriodTime. When RuntimeState.x9 is 1 and a monitor exists, it also
 * posts 0 to the monitor's helpHandler.
 */
package com.game.motionelf.floating;

import com.tormeren.config.RuntimeState;

class PollingThread extends Thread
{
	final FloatingWindow window;
	
	PollingThread(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void run()
	{
		while (!FloatingConfig.forbiddenLoaded)
		{
			// Interrupts are swallowed, so only the flag, checked once per pass before the sleep,
			// ends the loop.
			try
			{
				Thread.sleep(1000L); //polling period
			}
			catch (InterruptedException e) { }

			window.loopHandler.sendEmptyMessage(0);
			window.reportPeriodTime();

			if (RuntimeState.x9 == 1 && window.gameMonitor != null)
			{
				window.gameMonitor.helpHandler.sendEmptyMessage(0);
			}
		}
	}
}
