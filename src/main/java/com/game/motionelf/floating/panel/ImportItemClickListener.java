/*
 * Handles taps on the import list. On the local tab, position 0 is the header, which sends code
 * 100 and stops; other positions are shifted down by one so they index the local list. It then
 * marks the tapped row, unmarks every other visible child and shows the tapped item's remark.
 */
package com.game.motionelf.floating.panel;

import android.view.View;
import android.widget.AdapterView;

class ImportItemClickListener implements AdapterView.OnItemClickListener
{
	ImportItemClickListener(ImportDialog importDialog)
	{
		this.dialog = importDialog;
	}

	final ImportDialog dialog;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		this.dialog.selectedIndex = position;

		int count = parent.getCount();
		if (this.dialog.currentTab == 0)
		{
			if (position == 0)
			{
				this.dialog.handler.sendEmptyMessage(100);
				return;
			}
			else if (position > 0)
			{
				this.dialog.selectedIndex = (position - 1);
			}
		}

		// getChildAt counts visible children, not adapter positions, so children past the visible
		// ones come back null and are skipped, as are children without a holder tag.
		for (int i = 0; i < count; i++)
		{
			View v = parent.getChildAt(i);
			if (v != null)
			{
				ImportViewHolder holder = (ImportViewHolder) v.getTag();
				if (holder != null)
				{
					if (v == view)
					{
						holder.setIconVisible(true);
						this.dialog.setDescription(holder.item.getRemark());
					}
					else
					{
						holder.setIconVisible(false);
					}
				}
			}
		}
	}
}
