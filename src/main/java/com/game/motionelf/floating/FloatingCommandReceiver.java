/*
 * Dispatches broadcast commands to the floating window by the string extra "action". A missing,
 * empty or unknown action does nothing.
 */
package com.game.motionelf.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;

class FloatingCommandReceiver extends BroadcastReceiver
{
	final FloatingWindow window;
	
	FloatingCommandReceiver(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getStringExtra("action");
		if (action != null && !action.equals(""))
		{
			if (action.equals("tutorial_sgame_start"))
			{
				// Defaults to 1 when no "extra" is sent; TutorialStartTask later maps 1 and 2 to
				// panel modes and resets the value.
				window.tick = intent.getIntExtra("extra", 1);
			}
			else if (action.equals("add_game_event"))
			{
				window.mainHandler.sendEmptyMessage(200);
			}
			else if (action.equals("close_floating"))
			{
				window.resetAll();
			}
			else if (action.equals("launch_force"))
			{
				// Only "bletip" and "24g" show a tip; a missing or different extra does nothing.
				final String extra = intent.getStringExtra("extra");
				if (extra != null)
				{
					if (extra.equals("bletip"))
					{
						window.showBleTip();
					}
					else if (extra.equals("24g"))
					{
						window.show24gTip();
					}
				}
			}
			else if (action.equals("update_floating"))
			{
				// All three values are stored before start message 0 is sent, so the handler reads
				// the new package; x9 becomes -1 when the extra is absent.
				window.pid = intent.getStringExtra("pid");
				FloatingConfig.runMode = intent.getStringExtra("pkg");
				RuntimeState.x9 = intent.getIntExtra("x9", -1);
				window.startHandler.sendEmptyMessage(0);
			}
			else if (action.equals("all"))
			{
				ConfigLoader.loadFromIntent(intent);
			}
			else if (action.equals("check_floating_authority"))
			{
				// Only updates the package name; no message is sent.
				FloatingConfig.runMode = intent.getStringExtra("pkg");
			}
			else if (action.equals("floating_authority_close"))
			{
				window.stopFloatingCheck();
			}
		}
	}
}
