/*
 * Ignores what and obj entirely. Every message sent here, whatever it holds, calls scheduleReload
 * on the owning fragment.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Any message rebuilds the "my games" grid.
 */
class MyGamesReloadHandler extends Handler {
	final MyGamesFragment owner;
	MyGamesReloadHandler(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.scheduleReload();
	}
}
