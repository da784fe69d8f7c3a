/*
 * Routes gift request results: what 0 shows the gift list, and any other code is passed to
 * showError unchanged.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

class GiftHandler extends Handler {
	final ActivityGameGift activity;

	GiftHandler(ActivityGameGift activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.showGift();
		} else {// 错误
			activity.showError(msg.what);
		}
	}
}
