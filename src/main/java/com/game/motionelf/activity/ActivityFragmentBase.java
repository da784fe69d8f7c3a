package com.game.motionelf.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

/**
 * Common base of the hall's fragment screens (ActivityMotionelf).
 */
public abstract class ActivityFragmentBase extends FragmentActivity {

	/**
	 * The platform Activity sends layout <fragment> tags to its own (platform) fragment manager;
	 * support-v4 r7 only overrides the three-argument factory, so the tags are routed there.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}
}
