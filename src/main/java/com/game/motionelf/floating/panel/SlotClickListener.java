/*
 * Makes one of the three slot buttons the save target. It sets the dialog's selectedIndex to 0, 1
 * or 2 and relabels all three buttons, red for the chosen one and white for the others. A click
 * from a view with any other id changes nothing. The labels read items 0 to 2, so setItems, which
 * pads the list to three entries, must have filled it first.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

import com.game.motionelf.R;

class SlotClickListener implements View.OnClickListener
{

	SlotClickListener(SaveAsDialog saveAsDialog)
	{
		this.dialog = saveAsDialog;
	}

	final SaveAsDialog dialog;

	@Override
	public void onClick(View v)
	{
		// R.id values are not constants in every build, so the ids are compared one by one
		int id = v.getId();
		if (id == R.id.btn_save1)
		{
			this.dialog.selectedIndex = 0;
			this.dialog.setSlotLabelSelected(this.dialog.slot1Button, 0);
			this.dialog.setSlotLabelInactive(this.dialog.slot2Button, 1);
			this.dialog.setSlotLabelInactive(this.dialog.slot3Button, 2);
		}
		else if (id == R.id.btn_save2)
		{
			this.dialog.selectedIndex = 1;
			this.dialog.setSlotLabelInactive(this.dialog.slot1Button, 0);
			this.dialog.setSlotLabelSelected(this.dialog.slot2Button, 1);
			this.dialog.setSlotLabelInactive(this.dialog.slot3Button, 2);
		}
		else if (id == R.id.btn_save3)
		{
			this.dialog.selectedIndex = 2;
			this.dialog.setSlotLabelInactive(this.dialog.slot1Button, 0);
			this.dialog.setSlotLabelInactive(this.dialog.slot2Button, 1);
			this.dialog.setSlotLabelSelected(this.dialog.slot3Button, 2);
		}
	}
}
