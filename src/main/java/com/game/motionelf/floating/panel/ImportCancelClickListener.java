/*
 * Closes the import dialog through hideSafely and then sends code -1 on the dialog's handler to
 * report the cancel.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ImportCancelClickListener implements View.OnClickListener
{
	ImportCancelClickListener(ImportDialog importDialog)
	{
		this.dialog = importDialog;
	}

	final ImportDialog dialog;

	@Override
	public void onClick(View v)
	{
		this.dialog.hideSafely();
		this.dialog.handler.sendEmptyMessage(-1);
	}
}
