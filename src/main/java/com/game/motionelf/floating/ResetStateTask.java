/*
 * Sets window.trainingState to 0, the field AllPkgNamesResponseListener sets to 2.
 */
package com.game.motionelf.floating;

class ResetStateTask implements Runnable
{
	final FloatingWindow window;
	
	ResetStateTask(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void run()
	{
		window.trainingState = 0;
	}
}
