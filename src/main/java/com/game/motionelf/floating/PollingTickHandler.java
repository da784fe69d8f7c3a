/*
 * Calls window.onTick for every message it receives, whatever its what.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class PollingTickHandler extends Handler
{
	final FloatingWindow window;
	
	PollingTickHandler(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)  
	{
		window.onTick();
	}
}
