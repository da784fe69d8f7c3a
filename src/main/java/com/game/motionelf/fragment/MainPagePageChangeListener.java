/*
 * Uses only onPageSelected to mark the matching tab button through updateTabState. A position
 * above 2 leaves the tab row unchanged.
 */
package com.game.motionelf.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab row in step with the page shown: 0 my games, 1 promotion, 2 manager.
 */
class MainPagePageChangeListener implements ViewPager.OnPageChangeListener {
	final FragmentMainPage owner;
	MainPagePageChangeListener(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			owner.updateTabState(owner.myButton);
		} else if (position == 1) {
			owner.updateTabState(owner.promotionButton);
		} else if (position == 2) {
			owner.updateTabState(owner.managerButton);
		}
	}

	/**
	 * The scroll callbacks are empty, so the tabs change only when a page is selected, not while
	 * dragging.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
