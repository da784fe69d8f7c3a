/*
 * Acts only while the menu is both enabled and visible: it logs menu event 2, dims the menu, and
 * calls launchStartIfNeeded on the shared FloatingWindow if one exists.
 */
package com.game.motionelf.floating;

import android.view.View;
import android.view.View.OnClickListener;

class MoreGameClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	MoreGameClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.enabled && owner.visible)
		{
			owner.logMenuEvent(2);

			owner.dim();
			if (FloatingWindow.instance != null)
			{
				FloatingWindow.instance.launchStartIfNeeded();
			}
		}
	}
}
