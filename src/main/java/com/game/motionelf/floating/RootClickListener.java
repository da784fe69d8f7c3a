/*
 * A click on the root layout posts code 6 to the bound handler; unlike the buttons, it logs no
 * menu event.
 */
package com.game.motionelf.floating;

import android.view.View;
import android.view.View.OnClickListener;

class RootClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	RootClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.handler != null)
		{
			owner.handler.sendEmptyMessage(6);
		}
	}
}
