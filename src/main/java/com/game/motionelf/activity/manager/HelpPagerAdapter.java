/*
 * Pager adapter over a fixed array of image views. Each page's key object is the view itself,
 * which is added to the container when the page is instantiated and removed when it is destroyed.
 */
package com.game.motionelf.activity.manager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HelpPagerAdapter extends PagerAdapter {
	final ActivityHelpImageDevices devices;
	private ImageView[] pages;

	public HelpPagerAdapter(ActivityHelpImageDevices devices, ImageView[] pages) {
		this.devices = devices;
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages[position]);
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages[position], 0);
		return pages[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}
}
