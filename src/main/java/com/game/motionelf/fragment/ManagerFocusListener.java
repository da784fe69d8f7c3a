package com.game.motionelf.fragment;

import android.view.View;

/**
 * The focused tile is shown selected; the main page moves its underline to it.
 */
class ManagerFocusListener implements View.OnFocusChangeListener {
	final MainManagerFragment owner;
	ManagerFocusListener(MainManagerFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.setSelected(hasFocus);
		if (hasFocus && owner.handler != null) {
			owner.notifyViewSelected(v);
		}
	}
}
