/*
 * SaveAsDialog.hideSafely posts this to remove the dialog's window from the WindowManager after
 * the delay.
 */
package com.game.motionelf.floating.panel;

class SaveAsDismissRunnable implements Runnable
{
	SaveAsDismissRunnable(SaveAsDialog saveAsDialog)
	{
		this.dialog = saveAsDialog;
	}

	final SaveAsDialog dialog;

	@Override
	public void run()
	{
		this.dialog.dismiss();
	}
}
