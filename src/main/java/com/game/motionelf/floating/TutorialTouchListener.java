/*
 * Forwards every touch on the tutorial buttons to the overlay and returns false, so the view still
 * handles the touch itself.
 */
package com.game.motionelf.floating;

import android.view.MotionEvent;
import android.view.View;

class TutorialTouchListener implements View.OnTouchListener {
	final TutorialOverlay owner;

	TutorialTouchListener(TutorialOverlay owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.dispatchTouch(v, event);
		return false;
	}
}
