/*
 * Confirms the import by taking the ConfigInfo at the dialog's selectedIndex from the local list
 * when currentTab is 0, or from the network list when it is 1.
 */
package com.game.motionelf.floating.panel;

import android.os.Message;
import android.view.View;

class ImportConfirmClickListener implements View.OnClickListener
{
	ImportConfirmClickListener(ImportDialog importDialog)
	{
		this.dialog = importDialog;
	}

	final ImportDialog dialog;

	@Override
	public void onClick(View v)
	{
		ConfigInfo item = null;
		if (this.dialog.currentTab == 0)
		{
			if (this.dialog.selectedIndex < this.dialog.localItems.size())
			{
				item = (ConfigInfo) this.dialog.localItems.get(this.dialog.selectedIndex);
			}
		}
		else if (this.dialog.currentTab == 1)
		{
			if (this.dialog.selectedIndex < this.dialog.networkItems.size())
			{
				item = (ConfigInfo) this.dialog.networkItems.get(this.dialog.selectedIndex);
			}
		}
		
		// With a valid choice the dialog is hidden and the item goes to the handler as code 0 in
		// obj; an out-of-range index or any other tab value sends code 10000 and leaves the dialog
		// open.
		if (item != null)
		{
			this.dialog.hideSafely();
			
			if (item != null)
			{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = item;
				this.dialog.handler.sendMessage(msg);
			}
		}
		else
		{
			this.dialog.handler.sendEmptyMessage(10000);
		}		
	}
}
