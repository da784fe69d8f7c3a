/*
 * Every message, whatever its what code or payload, results in one call to the activity's onTick.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

	final ActivityMotionelf activity;
	
	MainHandler(ActivityMotionelf activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.onTick();
	}

}
