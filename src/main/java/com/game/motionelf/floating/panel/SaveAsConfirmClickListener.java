/*
 * Sends the InfoItem at the dialog's selectedIndex to the handler as code 0 in obj, then hides the
 * dialog; while selectedIndex is still -1, the click does nothing.
 */
package com.game.motionelf.floating.panel;

import android.os.Message;
import android.view.View;

class SaveAsConfirmClickListener implements View.OnClickListener
{
	SaveAsConfirmClickListener(SaveAsDialog saveAsDialog)
	{
		this.dialog = saveAsDialog;
	}

	final SaveAsDialog dialog;

	@Override
	public void onClick(View v)
	{
		if (this.dialog.selectedIndex >= 0)
		{
			Message msg = new Message();
			msg.obj = this.dialog.items.get(this.dialog.selectedIndex);
			msg.what = 0;
			this.dialog.handler.sendMessage(msg);
			this.dialog.hideSafely();
		}
	}
}
