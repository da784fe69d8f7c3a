/*
 * Sets the window's volleyState back to 0 when it runs, five minutes after CfgResponseListener
 * schedules it.
 */
package com.game.motionelf.floating;

class ResetRetryTask implements Runnable
{
	final CfgResponseListener listener;
	
	ResetRetryTask(CfgResponseListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run()
	{
		listener.window.volleyState = 0;
	}
}
