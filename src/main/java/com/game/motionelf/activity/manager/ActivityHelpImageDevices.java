/*
 * Shows a swipeable set of device help images picked by the "howtostart" extra. initPager chooses
 * three images when the extra ends in "x9" and two when it ends in "m3". It loads each one as the
 * bitmap background of a new ImageView and hands the array to HelpPagerAdapter, with the ViewPager
 * starting at page 0. The page-change callbacks do nothing.
 */
package com.game.motionelf.activity.manager;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.util.ImageLoader;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

import java.util.ArrayList;

public class ActivityHelpImageDevices extends ActivityBase implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private int[] imageResIds;// 图片
	private ArrayList pageViews;// 滑动的图片集合
	private ImageView[] pageImages;
	Bundle savedState;

	public ActivityHelpImageDevices() {
		pageViews = null;

	}

	public String readStartType(Bundle savedState) {
		return this.getIntent().getExtras().getString("howtostart");
	}

	// 初始化页面，将所需的页面图片添加到imageview数组中
	public void initPager() {
		ViewGroup main = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		String data = readStartType(savedState);
		// Only these two suffixes select an image set; the length of the chosen array sets the
		// page count.
		if (data.endsWith("x9")) {
			imageResIds = new int[]{
				R.drawable.imagehelp_x9_1,
				R.drawable.imagehelp_x9_2,
				R.drawable.imagehelp_x9_3
			};
		} else if (data.endsWith("m3")) {
			imageResIds = new int[]{
				R.drawable.imagehelp_m3_1,
				R.drawable.imagehelp_m3_2
			};
		}


		pageViews = new ArrayList();// 滑动的图片集合
		pageImages = new ImageView[imageResIds.length];

		// 初始化选项图片，并添加到pageImages数组中
		ImageView pageImage;
		for (int i = 0; i < pageImages.length; i++) {
			pageImage = new ImageView(this);
			// Each page image is decoded when the pager is built, not when it is scrolled to.
			BitmapDrawable bd = new BitmapDrawable(ImageLoader.loadBitmap(this, imageResIds[i]));
			pageImage.setBackgroundDrawable(bd);
			pageImages[i] = pageImage;
			pageViews.add(pageImages[i]);
		}

		// 设置viewPager适配器
		viewPager.setAdapter(new HelpPagerAdapter(this, pageImages));
		viewPager.setCurrentItem(0);
	}

	// 当前的位置
	@Override
	public void onPageSelected(int arg0) {

	}

	// 当前的位置，当前需要缩放的比例和当前的偏移量
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// ViewPager的状态，共有三种状态（0,1,2）
	/*
	 *（1）0：什么都没做。
	 *（2）1：开始滑动。
	 *（3）2：滑动结束。
	 * */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_viewpager);
		// The layout must be set first because initPager looks up viewPager and viewGroup.
		initPager();
	}
}
