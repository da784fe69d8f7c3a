/*
 * Handles the hero button: with a handler bound, it logs menu event 5, then posts code 6 (the same
 * code a root click sends) followed by code 600.
 */
package com.game.motionelf.floating;

import android.view.View;
import android.view.View.OnClickListener;

class HeroClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	HeroClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.handler != null)
		{
			owner.logMenuEvent(5);
			owner.handler.sendEmptyMessage(6);
			owner.handler.sendEmptyMessage(600);
		}
	}
}
