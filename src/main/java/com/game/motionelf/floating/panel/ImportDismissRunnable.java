/*
 * ImportDialog.hideSafely posts this to remove the dialog's window from the WindowManager after
 * the delay.
 */
package com.game.motionelf.floating.panel;

class ImportDismissRunnable implements Runnable
{
	ImportDismissRunnable(ImportDialog importDialog)
	{
		this.dialog = importDialog;
	}

	final ImportDialog dialog;

	@Override
	public void run()
	{
		this.dialog.dismiss();
	}
}
