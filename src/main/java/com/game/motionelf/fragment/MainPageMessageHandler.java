/*
 * Routes main-page messages by what. 1 stores obj as the parent handler, 10 is forwarded upward,
 * 22 moves the underline, 200 collapses the menu, and 1000 and 1003 select pages 0 and 2. Any
 * other code is ignored.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainPageMessageHandler extends Handler {
	final FragmentMainPage owner;
	MainPageMessageHandler(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.setParentHandler((Handler) msg.obj);
			break;
		case 10:
			if (owner.parentHandler != null) {
				// A copy is sent because the incoming message is still in use while it is being
				// handled. Message 10 is dropped when no parent handler is set.
				Message m = new Message();
				m.what = msg.what;
				m.obj = msg.obj;
				owner.parentHandler.sendMessage(m);
			}
			break;
		case 22:
			owner.setCustomView((View) msg.obj);
			break;
		case 200:
			owner.collapseMenu();
			break;
		case 1000:
			owner.selectPage(0);
			break;
		case 1003:
			owner.selectPage(2);
			break;
		default:
			break;
		}
	}
	
}
