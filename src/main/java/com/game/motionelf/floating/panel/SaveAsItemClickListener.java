/*
 * A tap on the last row, the add entry, appends a new config slot through addConfigSlot, which
 * also selects it. Any other tap stores the row position as the dialog's selectedIndex for the
 * confirm button.
 */
package com.game.motionelf.floating.panel;

import android.view.View;
import android.widget.AdapterView;

class SaveAsItemClickListener implements AdapterView.OnItemClickListener
{

	SaveAsItemClickListener(SaveAsDialog saveAsDialog)
	{
		this.dialog = saveAsDialog;
	}

	final SaveAsDialog dialog;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position == this.dialog.items.size() - 1)
		{
			this.dialog.addConfigSlot();
		}
		else
		{
			this.dialog.selectedIndex = position;
		}
	}
}
