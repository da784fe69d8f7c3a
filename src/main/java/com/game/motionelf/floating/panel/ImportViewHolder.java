/*
 * Caches the icon and text views of one inflated import row, plus the ConfigInfo it currently
 * shows. setIconVisible uses INVISIBLE rather than GONE, so the row keeps its layout space.
 */
package com.game.motionelf.floating.panel;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;

public class ImportViewHolder
{
	ConfigInfo item = null;
	TVTextView textView;
	ImageView iconView = null;
	final ImportDialog dialog;

	public ImportViewHolder(ImportDialog importDialog)
	{
		this.dialog = importDialog;
	}

	public void setItem(ConfigInfo item)
	{
		this.item = item;
	}

	public void setIconVisible(boolean visible)
	{
		iconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
