package com.game.motionelf.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * Popup events of the exit dialog: the popup's close message (100) hides it and tells the owner.
 */
class ExitMessageHandler extends Handler
{
	final ExitDialog owner;

	ExitMessageHandler(ExitDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 100)
		{
			owner.hideAndNotify();
		}
	}
}
