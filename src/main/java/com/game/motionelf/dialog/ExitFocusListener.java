/*
 * Updates the exit popup as focus moves between its three buttons. A button gaining focus gets
 * dark text and sets the shared title to a string for that choice. A button losing focus goes back
 * to white text. The run-background button's title depends on protocolVersion, matching how
 * ExitClickListener treats that button.
 */
package com.game.motionelf.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.tormeren.config.ConfigLoader;
import com.game.motionelf.R;

class ExitFocusListener implements OnFocusChangeListener
{
	final ExitDialog owner;

	ExitFocusListener(ExitDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v == owner.runBackgroundButton)
		{
			if (ConfigLoader.protocolVersion == 1)
			{
				if (hasFocus)
				{
					owner.titleText.setText(R.string.app_background);
					owner.runBackgroundButton.setTextColor(Color.rgb(76, 39, 39));
				}
				else
				{
					owner.runBackgroundButton.setTextColor(Color.rgb(255, 255, 255));
				}
			}
			else
			{
				// Any protocolVersion other than 1 titles this button with the quit string instead
				// of the background string.
				if (hasFocus)
				{
					owner.titleText.setText(R.string.app_quit);
					owner.runBackgroundButton.setTextColor(Color.rgb(76, 39, 39));
				}
				else
				{
					owner.runBackgroundButton.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		}
		else if (v == owner.exitButton)
		{
			if (hasFocus)
			{
				owner.titleText.setText(R.string.app_finish);
				owner.exitButton.setTextColor(Color.rgb(76, 39, 39));
			}
			else
			{
				owner.exitButton.setTextColor(Color.rgb(255, 255, 255));
			}
		}
		else if (v == owner.cancelButton)
		{
			if (hasFocus)
			{
				owner.titleText.setText(R.string.app_cancel);
				owner.cancelButton.setTextColor(Color.rgb(76, 39, 39));
			}
			else
			{
				owner.cancelButton.setTextColor(Color.rgb(255, 255, 255));
			}
		}
	}
}
