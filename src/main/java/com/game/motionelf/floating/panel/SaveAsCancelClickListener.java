/*
 * Sends code -1 on the save-as dialog's handler first, then hides or removes the dialog through
 * hideSafely.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class SaveAsCancelClickListener implements View.OnClickListener
{
	SaveAsCancelClickListener(SaveAsDialog saveAsDialog)
	{
		this.dialog = saveAsDialog;
	}

	final SaveAsDialog dialog;

	@Override
	public void onClick(View v)
	{
		this.dialog.handler.sendEmptyMessage(-1);
		this.dialog.hideSafely();
	}
}
