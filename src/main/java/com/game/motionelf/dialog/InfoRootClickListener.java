package com.game.motionelf.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A tap outside the text (on the full-screen root) closes the info dialog.
 */
class InfoRootClickListener implements OnClickListener
{
	final InfoDialog owner;

	InfoRootClickListener(InfoDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.hideAndNotify();
	}
}
