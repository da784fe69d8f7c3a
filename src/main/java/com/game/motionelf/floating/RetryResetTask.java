/*
 * Sets the window's volleyState to 0 once RetryErrorListener's five-minute delay has passed.
 */
package com.game.motionelf.floating;

class RetryResetTask implements Runnable
{
	final RetryErrorListener listener;
	
	RetryResetTask(RetryErrorListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		listener.window.volleyState = 0;
	}
}
