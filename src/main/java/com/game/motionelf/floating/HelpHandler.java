/*
 * Every message, whatever its code, advances FloatingHelpView's auto-hide countdown by one tick.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class HelpHandler extends Handler
{
	final FloatingHelpView owner;

	HelpHandler(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		owner.tickCountdown();
	}
}
