/*
 * Handles the import button: if a callback handler is bound, it logs menu event 6 and posts
 * message code 700.
 */
package com.game.motionelf.floating;

import android.view.View;
import android.view.View.OnClickListener;

class AdClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	AdClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.handler != null)
		{
			owner.logMenuEvent(6);
			owner.handler.sendEmptyMessage(700);
		}
	}
}
