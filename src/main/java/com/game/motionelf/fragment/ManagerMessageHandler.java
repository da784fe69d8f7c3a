package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Results forwarded by the main page while the manager tab is shown (what 10) refresh the
 * unread-message badge.
 */
class ManagerMessageHandler extends Handler {
	final MainManagerFragment owner;
	ManagerMessageHandler(MainManagerFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10) {
			owner.updateMessageCount();
		}
	}
}
