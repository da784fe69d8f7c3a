/*
 * Handles permission results. For what 1 it requests floating authority, then opens the settings
 * page or a guide, depending on SystemHelper's package match for runMode. Every message ends by
 * stopping the floating check.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

import com.base.system.SystemHelper;

class ResultHandler extends Handler
{
	final FloatingWindow window;
	
	ResultHandler(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1) //request floating permission
		{
			window.requestFloatingAuthority();

			if (SystemHelper.matchesPackage(FloatingConfig.runMode))
			{
				SystemHelper.openAuthoritySettings(window, 1);
			}
			else
			{
				SystemHelper.showAuthorityGuide(window, 1);
			}
		}

		window.stopFloatingCheck();
	}
}
