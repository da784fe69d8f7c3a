package com.game.motionelf.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Reports the confirm dialog's button: ok as 1, cancel as 0.
 */
class ConfirmClickListener implements OnClickListener
{
	final ConfirmDialog owner;

	ConfirmClickListener(ConfirmDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.sendResult(v == owner.okButton ? 1 : 0);
	}
}
