/*
 * Switches the main page when a tab button gains focus, with the same index mapping as the click
 * listener (my 0, promotion 1, manager 2), so D-pad moves change pages without a click. Losing
 * focus and other views are ignored.
 */
package com.game.motionelf.fragment;

import android.view.View;

class MainPageFocusListener implements View.OnFocusChangeListener {
	final FragmentMainPage owner;
	MainPageFocusListener(FragmentMainPage outerInstance) {
		owner = outerInstance; 
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v == owner.promotionButton) {
				owner.setPageNoAnim(1);
				owner.setCustomView(v); // view下划线
			} else if (v == owner.myButton) {
				owner.setPageNoAnim(0);
				owner.setCustomView(v);
			} else if (v == owner.managerButton) {
				owner.setPageNoAnim(2);
				owner.setCustomView(v);
			}
		}
	}
	
}
