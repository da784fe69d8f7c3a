package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.NetResult;

/**
 * Results forwarded by the main page (what 10): new recommendations rebuild the promotion page.
 */
class AppListMessageHandler extends Handler {
	final AppListFragment owner;
	AppListMessageHandler(AppListFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10 && msg.obj instanceof NetResult
				&& "get_re_games".equals(((NetResult) msg.obj).getAction())) {
			owner.refresh();
		}
	}
}
