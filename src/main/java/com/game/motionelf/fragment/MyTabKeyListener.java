/*
 * When the down key is pressed on the "my games" tab, focus moves into the first page's game grid,
 * but only while that grid exists and is visible.
 */
package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.common.util.ViewFocusHelper;

/**
 * Down on the "my games" tab moves focus into the game grid.
 */
class MyTabKeyListener implements View.OnKeyListener {
	final FragmentMainPage owner;
	MyTabKeyListener(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of DPAD_DOWN is handled; key-up and every other key fall through to
		// the final return.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// The cast assumes page 0 of the owner's list holds a MyGamesFragment; any other type
			// there throws ClassCastException.
			MyGamesFragment page = (MyGamesFragment) owner.pageFragments.get(0);
			if (page.gameGrid != null && page.gameGrid.getVisibility() == View.VISIBLE) {
				ViewFocusHelper.requestFocus(page.gameGrid);
				return true;
			}
		}
		// Returning false leaves the press to the view's default focus search.
		return false;
	}
}
