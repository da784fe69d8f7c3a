/*
 * Forwards a click on the tip dialog's OK button to sendResult, which reports code 0 on its
 * handler.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class TipClickListener implements View.OnClickListener
{

	TipClickListener(TipDialog tipDialog)
	{
		this.dialog = tipDialog;
	}

	final TipDialog dialog;

	@Override
	public void onClick(View v)
	{
		this.dialog.sendResult();
	}
}
