/*
 * Every message first ensures the float ball exists and stops the wheel panel, then acts by what.
 * 0 checks permission, 11 starts training with 1, 2 clears runMode's first-tutorial flag, 3 sends
 * 800 to mainHandler, and 4 sends 1 to resultHandler to request floating authority. 12 and other
 * values do nothing more.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

import com.tormeren.appmanage.AppUtils;

class TutorialEventHandler extends Handler
{
	final FloatingWindow window;
	
	TutorialEventHandler(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		window.ensureFloatBall();
		window.stopWheelPanel();

		if (msg.what == 0)
		{
			window.checkFloatingPermission();
		}
		else if (msg.what == 11)
		{
			window.startSgameTraining(1);
		}
		else if (msg.what == 12)
		{
			//nothing to do
		}
		else if (msg.what == 2)
		{
			AppUtils.setFirstGameTutorial(window.getApplicationContext(), FloatingConfig.runMode, false);
		}
		else if (msg.what == 3)
		{
			window.mainHandler.sendEmptyMessage(800);
		}
		else if (msg.what == 4)
		{
			window.resultHandler.sendEmptyMessage(1);
		}
	}
}
