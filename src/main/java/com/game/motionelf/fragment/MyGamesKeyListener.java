package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.common.util.ViewFocusHelper;

/**
 * Up from the "no games" text goes back to the tab button.
 */
class MyGamesKeyListener implements View.OnKeyListener {
	final MyGamesFragment owner;
	MyGamesKeyListener(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			ViewFocusHelper.requestFocus(owner.focusAnchorView);
			return true;
		}
		return false;
	}
}
