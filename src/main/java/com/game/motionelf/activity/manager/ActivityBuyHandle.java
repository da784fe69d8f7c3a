/*
 * Shows a four-item shop page driven by focus and clicks. onCreate keeps the screen awake, stores
 * the display metrics, binds the items and reports the page start to LocalResourceManager. All
 * four containers share one click listener and one focus listener, and each listener gets the
 * container view as its argument to tell the items apart.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.local.LocalResourceManager;

public class ActivityBuyHandle extends ActivityBase {

	TVItemContainer firstItem = null;
	TVItemContainer secondItem = null;
	TVItemContainer thirdItem = null;
	TVItemContainer fourthItem = null;

	TVTextView firstBuyButton = null;
	TVTextView secondBuyButton = null;
	TVTextView thirdBuyButton = null;
	TVTextView fourthBuyButton = null;

	private View.OnClickListener itemClickListener = new BuyHandleClickListener(this);
	private View.OnFocusChangeListener itemFocusListener = new BuyHandleFocusListener(this);

	private void applyDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored in the shared DisplayUtil before the views are bound, so any later DisplayUtil
		// use on this screen sees the current display.
		DisplayUtil.setDisplayMetrics(dm);
	}

	private void initViews() {

		firstItem = (TVItemContainer) findViewById(R.id.item_1);
		secondItem = (TVItemContainer) findViewById(R.id.item_2);
		thirdItem = (TVItemContainer) findViewById(R.id.item_3);
		fourthItem = (TVItemContainer) findViewById(R.id.item_4);
		firstItem.setOnFocusChangeListener(itemFocusListener);
		secondItem.setOnFocusChangeListener(itemFocusListener);
		thirdItem.setOnFocusChangeListener(itemFocusListener);
		fourthItem.setOnFocusChangeListener(itemFocusListener);
		firstItem.setOnClickListener(itemClickListener);
		secondItem.setOnClickListener(itemClickListener);
		thirdItem.setOnClickListener(itemClickListener);
		fourthItem.setOnClickListener(itemClickListener);

		// Each container holds a child with the same btn_buy id, so each lookup is scoped to its
		// own container. An activity-wide findViewById would return only one of them.
		firstBuyButton = (TVTextView) firstItem.findViewById(R.id.btn_buy);
		secondBuyButton = (TVTextView) secondItem.findViewById(R.id.btn_buy);
		thirdBuyButton = (TVTextView) thirdItem.findViewById(R.id.btn_buy);
		fourthBuyButton = (TVTextView) fourthItem.findViewById(R.id.btn_buy);

		// Focuses the first item so the page opens with one item already selected.
		ViewFocusHelper.setFocus(firstItem, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_shopping);

		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		applyDisplayMetrics();
		initViews();
		// Reports the page start under a fixed page-name string.
		LocalResourceManager.getInstance().onPageStart("购买手柄");
	}

}
