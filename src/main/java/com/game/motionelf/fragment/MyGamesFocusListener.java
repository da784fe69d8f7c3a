package com.game.motionelf.fragment;

import android.view.View;

/**
 * Focus coming into the grid selects the last selected game, or the first one.
 */
class MyGamesFocusListener implements View.OnFocusChangeListener {
	final MyGamesFragment owner;
	MyGamesFocusListener(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && owner.gameGrid.getCount() > 0) {
			int position = owner.selectedPosition;
			if (position < 0 || position >= owner.gameGrid.getCount()) {
				position = 0;
			}
			owner.gameGrid.setSelection(position);
		}
	}
}
