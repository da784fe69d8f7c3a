/*
 * Handles the edit button: with a callback handler bound, it logs menu event 0 and posts message
 * code 300; without a handler, the click does nothing.
 */
package com.game.motionelf.floating;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class EditClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	EditClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.handler != null)
		{
			owner.logMenuEvent(0);
			Message msg = new Message();
			msg.what = 300;
			owner.handler.sendMessage(msg);
		}
	}
}
