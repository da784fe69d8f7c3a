/*
 * Hosts four info category pages in a ViewPager under a row of tab labels, with an underline image
 * a quarter of the screen wide that slides as pages scroll. The first onCreateView builds
 * everything: findById wires views and click listeners, init creates the pages and the page
 * listener, and initTabLineWidth sizes the underline. Later calls reuse that view. Selecting a
 * page recolors the labels and records currentIndex, which onPageScrolled uses to place the
 * underline. Tapping a tab row jumps to its page, search opens ActivitySearch, and back finishes
 * HomeActivity.
 */
package com.tormeren.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeren.home.activity.ActivitySearch;
import com.tormeren.home.activity.HomeActivity;
import com.tormeren.home.adapter.FragmentAdapter;
import com.game.motionelf.R;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends Fragment implements View.OnClickListener {
	public static final String tag = "InfoFragment";
	private Button mBtnSearch;
	private ViewPager mPageVp;
	private FragmentAdapter mFragmentAdapter;
	// 装载Fragment的集合
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	/**
	 * Their order in mFragmentList sets page indexes 0 to 3, which onPageSelected, onPageScrolled
	 * and onClick all rely on.
	 */
	private InfoNewFragment mNewFg;
	private InfoActivityFragment mActivityFg;
	private InfoStrategyFragment mStrategyFg;
	private InfoEntertainmentFragment mEntertainmentFg;

	private View view = null;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public InfoFragment() {
	}

	/**
	 * Set in onAttach; the cast fails unless the host is a FragmentActivity, and init uses its
	 * support fragment manager.
	 */
	FragmentActivity context = null;
	TextView mTabNewTv;
	TextView mTabActivityTv;
	TextView mTabStrategyTv;
	TextView mTabEntertainmentTv;
	private LinearLayout llBack = null;
	private LinearLayout llNew = null;
	private LinearLayout llActivity = null;
	private LinearLayout llStrategy = null;
	private LinearLayout llEntertainment = null;

	@Override
	public void onAttach(Activity activity) {
		context = (FragmentActivity) activity;
		super.onAttach(activity);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and the four pages are built only on the first call; later calls return the
		// same view with the same pager and pages.
		if (view == null) {
			view = inflater.inflate(R.layout.info_tab_layout, null);
			findById();
			init();
			initTabLineWidth();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		// A reused view may still belong to the previous container and must be detached before it
		// is returned.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void findById() {
		mTabNewTv = (TextView) view.findViewById(R.id.new_tv);
		mTabActivityTv = (TextView) view.findViewById(R.id.activity_tv);
		mTabStrategyTv = (TextView) view.findViewById(R.id.strategy_tv);
		mTabEntertainmentTv = (TextView) view.findViewById(R.id.entertainment_tv);

		mTabLineIv = (ImageView) view.findViewById(R.id.id_tab_line_iv);
		mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);
		llNew = (LinearLayout) view.findViewById(R.id.new_ll);
		llNew.setOnClickListener(this);
		llActivity = (LinearLayout) view.findViewById(R.id.activity_ll);
		llActivity.setOnClickListener(this);
		llStrategy = (LinearLayout) view.findViewById(R.id.strategy_ll);
		llStrategy.setOnClickListener(this);
		llEntertainment = (LinearLayout) view.findViewById(R.id.entertainment_ll);
		llEntertainment.setOnClickListener(this);
		
		
		llBack = (LinearLayout) view.findViewById(R.id.back);
		llBack.setOnClickListener(this);
		//顶部搜索
		mBtnSearch = (Button) view.findViewById(R.id.btn_search);
		mBtnSearch.setOnClickListener(this);
	}

	private void init() {
		mNewFg = new InfoNewFragment();
		mActivityFg = new InfoActivityFragment();
		mStrategyFg = new InfoStrategyFragment();
		mEntertainmentFg = new InfoEntertainmentFragment();

		mFragmentList.add(mNewFg);
		mFragmentList.add(mActivityFg);
		mFragmentList.add(mStrategyFg);
		mFragmentList.add(mEntertainmentFg);

		mFragmentAdapter = new FragmentAdapter(context.getSupportFragmentManager(), mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		// Page 0 matches the starting value 0 of currentIndex.
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Every label returns to the plain color first, so only the selected one is
				// highlighted.
				resetTextView();
				switch (position) {
				case 0:
					mTabNewTv.setTextColor(context.getResources().getColor(R.color.info_title_bg));
					break;
				case 1:
					mTabActivityTv.setTextColor(context.getResources().getColor(R.color.info_title_bg));
					break;
				case 2:
					mTabStrategyTv.setTextColor(context.getResources().getColor(R.color.info_title_bg));
					break;
				case 3:
					mTabEntertainmentTv.setTextColor(context.getResources().getColor(R.color.info_title_bg));
					break;
				}
				 // Set only here, so onPageScrolled compares each scroll position with the last
				 // selected page.
				 currentIndex = position; 
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				 // With w = screenWidth / 4, position == currentIndex is a drag toward the next
				 // page, giving offset * w + currentIndex * w, and position == currentIndex - 1 is
				 // a drag back, giving -(1 - offset) * w + currentIndex * w. For a width of 1080
				 // with currentIndex 1, position 0 and offset 0.25, that is -0.75 * 270 + 270 =
				 // 67.5, cast to 67. Any other combination leaves leftMargin as it was.
				 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams(); 
				 if(currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));
				 } else if(currentIndex == 1 && position == 0) {
					 lp.leftMargin = (int) (-(1 - positionOffset)*(screenWidth * 1.0 / 4) + currentIndex
								* (screenWidth / 4)); 
				} else if(currentIndex == 1 && position == 1) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));
				} else if(currentIndex == 2 && position == 1) {
					lp.leftMargin = (int) (-(1 - positionOffset)*(screenWidth * 1.0 / 4) + currentIndex
								* (screenWidth / 4));
				} else if(currentIndex == 2 && position == 2) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));
				} else if(currentIndex == 3 && position == 2) {
					lp.leftMargin = (int) (-(1 - positionOffset)*(screenWidth * 1.0 / 4) + currentIndex
								* (screenWidth / 4));
				}
				 
				 // Setting the params again applies the new margin.
				 mTabLineIv.setLayoutParams(lp); 
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			} 
 
		});
	}

	// Tab底部线
	ImageView mTabLineIv;

	/**
	 * 设置滑盖的宽度为屏幕的1/4
	 */
	int screenWidth;
	/**
	 * Needs mTabLineIv from findById, and must run before any scroll, because screenWidth stays 0
	 * until it is set here.
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = screenWidth / 4;
		mTabLineIv.setLayoutParams(lp);
	}
	int currentIndex;

	final void resetTextView() {
		mTabNewTv.setTextColor(context.getResources().getColor(R.color.author));
		mTabActivityTv.setTextColor(context.getResources().getColor(R.color.author));
		mTabStrategyTv.setTextColor(context.getResources().getColor(R.color.author));
		mTabEntertainmentTv.setTextColor(context.getResources().getColor(R.color.author));
	}

	/**
	 * 搜索
	 */
	private void search() {
		Intent i = new Intent(context, ActivitySearch.class);
		startActivity(i);
	}

	@Override
	public void onClick(View view) {
		// The tab row ids map to page indexes 0 to 3 in mFragmentList order; when the page
		// changes, onPageSelected recolors the labels.
		switch (view.getId()) {
		case R.id.btn_search:
			search();
			break;
		case R.id.back:
			// Back finishes HomeActivity through its static _instance when that is set, instead of
			// removing only this fragment.
			if (HomeActivity._instance != null) {
				HomeActivity._instance.finish();
			}
			break;
		case R.id.new_ll:
			mPageVp.setCurrentItem(0);
			break;
		case R.id.activity_ll:
			mPageVp.setCurrentItem(1);
			break;
		case R.id.strategy_ll:
			mPageVp.setCurrentItem(2);
			break;
		case R.id.entertainment_ll:
			mPageVp.setCurrentItem(3);
			break;
		}
	}

}
