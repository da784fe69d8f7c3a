package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.common.util.ViewFocusHelper;

/**
 * Down key handling around the manager page: on the main page's manager tab it moves focus into the
 * page (device manager tile); on the page's bottom tiles it is kept inside the page.
 */
class ManagerKeyListener implements View.OnKeyListener {
	final MainManagerFragment owner;
	final FragmentMainPage mainPage;

	ManagerKeyListener(MainManagerFragment outerInstance) {
		owner = outerInstance;
		mainPage = null;
	}

	ManagerKeyListener(FragmentMainPage mainPage) {
		owner = null;
		this.mainPage = mainPage;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
			return false;
		}
		if (mainPage != null) {
			MainManagerFragment page = MainManagerFragment.getInstance();
			if (page.deviceTab != null) {
				ViewFocusHelper.requestFocus(page.deviceTab);
				return true;
			}
			return false;
		}
		return true;
	}
}
