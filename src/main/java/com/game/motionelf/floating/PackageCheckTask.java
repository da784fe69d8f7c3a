/*
 * Shows the floating check while runMode names another package, and hides it when runMode is this
 * app's own package. In either case it then calls scheduleLoopCheck.
 */
package com.game.motionelf.floating;

class PackageCheckTask implements Runnable
{
	final FloatingWindow window;
	
	PackageCheckTask(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void run()
	{
		if (!FloatingConfig.runMode.equals(window.getPackageName()))
		{
			window.showFloatingCheck();
		}
		else
		{
			window.hideFloatingCheck();
		}

		window.scheduleLoopCheck();
	}
}
