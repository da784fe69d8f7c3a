/*
 * Hides the info popup on any click, then forwards the clicked item's tag data to the owner's
 * callback handler as message code 1.
 */
package com.game.motionelf.dialog;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormeren.common.TVItemContainer;
import com.game.motionelf.adapter.ItemTag;

class InfoClickListener implements OnClickListener
{
	final InfoDialog owner;

	InfoClickListener(InfoDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.hide();
		
		// The clicked view must be a TVItemContainer whose tag is an ItemTag, or these casts
		// throw.
		TVItemContainer ivbutton = (TVItemContainer) v;
		ItemTag tag = (ItemTag) ivbutton.getTag();
		Message message = new Message();
		message.what = 1;
		message.obj = tag.getData();
		owner.callbackHandler.sendMessage(message);
	}
}
