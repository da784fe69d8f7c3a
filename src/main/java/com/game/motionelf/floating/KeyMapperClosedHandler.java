/*
 * Stops the window's key mapper on every message, whatever its what or payload.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class KeyMapperClosedHandler extends Handler
{
	final FloatingWindow window;
	
	KeyMapperClosedHandler(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)  
	{
		window.stopKeyMapper(); //release key mapper
	}
}
