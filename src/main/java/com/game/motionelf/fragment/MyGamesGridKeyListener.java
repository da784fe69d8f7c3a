/*
 * Moves focus to focusAnchorView when Up is pressed on the grid's first row. In every other case
 * it returns false so the grid handles the key normally.
 */
package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.common.util.ViewFocusHelper;

/**
 * Up from the grid's first row goes back to the tab button.
 */
class MyGamesGridKeyListener implements View.OnKeyListener {
	final MyGamesFragment owner;
	MyGamesGridKeyListener(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// A position below the column count is in the first row. For example, with 4 columns,
		// positions 0 to 3 qualify. Math.max keeps the limit at least 1, so position 0 still
		// counts when the column count is below 1.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& owner.gameGrid.getSelectedItemPosition() < Math.max(owner.gameGrid.getNumColumns(), 1)) {
			ViewFocusHelper.requestFocus(owner.focusAnchorView);
			return true;
		}
		return false;
	}
}
