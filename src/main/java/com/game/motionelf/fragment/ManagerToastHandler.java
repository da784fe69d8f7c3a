/*
 * Shows each message's obj, cast to String, as a short toast on the main activity. The what field
 * is ignored, and messages are dropped while no activity instance exists.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.game.motionelf.activity.ActivityMotionelf;

class ManagerToastHandler extends Handler {
	final MainManagerFragment owner;
	ManagerToastHandler(MainManagerFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		if (ActivityMotionelf.getInstance() != null) {
			Toast.makeText(ActivityMotionelf.getInstance(),
					(String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
	
}
