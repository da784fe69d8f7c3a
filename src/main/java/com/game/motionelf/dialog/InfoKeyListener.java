/*
 * On a BACK key-down the info dialog is hidden through hideAndNotify and the event is consumed;
 * every other key and action returns false.
 */
package com.game.motionelf.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * BACK closes the info dialog; other keys pass on.
 */
class InfoKeyListener implements OnKeyListener
{
	final InfoDialog owner;

	InfoKeyListener(InfoDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			owner.hideAndNotify();
			return true;
		}
		return false;
	}
}
