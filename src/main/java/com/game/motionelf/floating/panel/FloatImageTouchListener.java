/*
 * Forwards every touch on the image view to FloatImage.handleTouch. It returns true to consume the
 * event, so the view's own touch handling does not run.
 */
package com.game.motionelf.floating.panel;

import android.view.MotionEvent;
import android.view.View;

class FloatImageTouchListener implements View.OnTouchListener {

    final FloatImage owner;

    FloatImageTouchListener(FloatImage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.handleTouch(event, this.owner.view);
        return true;
    }
}
