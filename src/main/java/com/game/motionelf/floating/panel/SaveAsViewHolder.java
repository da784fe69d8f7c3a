/*
 * Caches the title view of one inflated save-as row and the InfoItem it currently shows;
 * SaveAsAdapter stores it in the row's tag.
 */
package com.game.motionelf.floating.panel;

import com.tormeren.common.TVTextView;
import com.game.motionelf.floating.InfoItem;

public class SaveAsViewHolder
{
	private InfoItem item = null;
	TVTextView titleView;
	final SaveAsDialog dialog;

	public SaveAsViewHolder(SaveAsDialog saveAsDialog)
	{
		this.dialog = saveAsDialog;
		this.item = null;
	}

	public void setItem(InfoItem item)
	{
		this.item = item;
	}
}
