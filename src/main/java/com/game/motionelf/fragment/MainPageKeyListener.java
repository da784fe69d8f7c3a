/*
 * Moves focus from the header into the page at index 1 when D-pad down is pressed.
 */
package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

class MainPageKeyListener implements View.OnKeyListener {
	final FragmentMainPage owner;
	MainPageKeyListener(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		int action = event.getAction();
		// Only key-down events are considered, so key-up always returns false.
		if (action != KeyEvent.ACTION_DOWN) {
			return handled;
		}
		if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
			// 按下 跳转到游戏列表 内容中去
			handled = true;
			// Assumes the fragment at index 1 is an AppListFragment. Returning true consumes the
			// key, so default focus search does not also move.
			AppListFragment fragment = (AppListFragment)owner.pageFragments.get(1);
			fragment.focusFirstItem();
		}
		return handled;
	}
	
}
