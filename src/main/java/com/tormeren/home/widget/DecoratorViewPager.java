/*
 * Lets a horizontal pager sit inside another scrolling view without that view taking over its
 * swipes. Each touch path asks the parent set with setNestedpParent not to intercept, and with no
 * parent set it behaves as a plain ViewPager.
 */
package com.tormeren.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在列表头部的 ViewPager: 触摸时让外层不拦截横向滑动。
 */
public class DecoratorViewPager extends ViewPager {

	/**
	 * Without a parent set, no request is made and the outer view may take over the gesture.
	 */
	private ViewGroup nestedpParent;

	public DecoratorViewPager(Context context) {
		super(context);
	}

	public DecoratorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup nestedpParent) {
		this.nestedpParent = nestedpParent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (nestedpParent != null) {
			// The parent clears this request at the start of each gesture, so it is asked again on
			// every event that passes through.
			nestedpParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (nestedpParent != null) {
			// Asked again here in case an event reaches interception without first going through
			// dispatchTouchEvent.
			nestedpParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Repeated for events this pager handles itself, so the parent keeps out for the whole
		// gesture.
		if (nestedpParent != null) {
			nestedpParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
}
