/*
 * Handles the standard strategy button: with a handler bound, it logs menu event 4 and posts code
 * 100; the other strategy button posts the same code.
 */
package com.game.motionelf.floating;

import android.view.View;
import android.view.View.OnClickListener;

class StrategyClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	StrategyClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.handler != null)
		{
			owner.logMenuEvent(4);
			owner.handler.sendEmptyMessage(100);
		}
	}
}
