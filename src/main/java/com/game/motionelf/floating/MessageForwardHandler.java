/*
 * Hands each message's what and obj to window.dispatchEvent on the handler's thread; arg1 and arg2
 * are ignored.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class MessageForwardHandler extends Handler
{
	final FloatingWindow window;
	
	MessageForwardHandler(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		window.dispatchEvent(msg.what, msg.obj); //dispatch the message
	}
}
