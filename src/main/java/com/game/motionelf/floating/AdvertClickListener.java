/*
 * Forwards clicks on the advert image to FloatingHelpView.openAdvert, which does the config lookup
 * and messaging.
 */
package com.game.motionelf.floating;

import android.view.View;
import android.view.View.OnClickListener;

class AdvertClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	AdvertClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.openAdvert();
	}
}
