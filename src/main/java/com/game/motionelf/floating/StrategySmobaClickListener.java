/*
 * Handles the strategy button shown only for one package prefix: it logs menu event 3 but posts
 * the same code 100 as the standard strategy button.
 */
package com.game.motionelf.floating;

import android.view.View;
import android.view.View.OnClickListener;

class StrategySmobaClickListener implements OnClickListener
{
	final FloatingHelpView owner;

	StrategySmobaClickListener(FloatingHelpView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.handler != null)
		{
			owner.logMenuEvent(3);
			owner.handler.sendEmptyMessage(100);
		}
	}
}
