package com.game.motionelf.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A tap outside the card (on the full-screen root) closes the exit dialog.
 */
class ExitRootClickListener implements OnClickListener
{
	final ExitDialog owner;

	ExitRootClickListener(ExitDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.hideAndNotify();
	}
}
