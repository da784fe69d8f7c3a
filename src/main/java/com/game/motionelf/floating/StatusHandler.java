/*
 * Applies training and panel status messages to the window by what. Both 0 and 4 stop the training
 * helper and clear trainingStarted, and 4 also shows a popup.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler
{
	final FloatingWindow window;
	
	StatusHandler(FloatingWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			window.stopTrainingHelper();
			window.trainingStarted = false;
		}
		else
		{
			if (msg.what == 1)
			{
				// Sensitivity is taken from arg1 and stored before panel mode 3 is selected.
				FloatingConfig.sensitivity = msg.arg1;

				window.setPanelMode(3);
			}
			else if (msg.what == 2)
			{
				window.refreshFloatingPanel();
			}
			else if (msg.what == 3)
			{
				window.hideFloatingPanel();
			}
			else if (msg.what == 4)
			{
				window.stopTrainingHelper();
				window.trainingStarted = false;
				window.showStrategyPopup("当前网络不佳，请稍后再试~");
			}
		}
	}
}
