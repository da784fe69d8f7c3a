/*
 * Forwards every touch on the icon to the icon's handler as an empty message with what 0, and
 * returns false so the touch is not consumed.
 */
package com.game.motionelf.floating;

import android.view.MotionEvent;
import android.view.View;

class IconTouchListener implements View.OnTouchListener {
	final FloatingIcon icon;

	IconTouchListener(FloatingIcon icon) {
		this.icon = icon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		icon.handler.sendEmptyMessage(0);
		return false;
	}
}
