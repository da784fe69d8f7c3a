/*
 * Forwards every touch on the button's view to FloatButton.handleTouch. It returns true to consume
 * the event, so the view's own touch handling does not run.
 */
package com.game.motionelf.floating.panel;

import android.view.MotionEvent;
import android.view.View;

class FloatButtonTouchListener implements View.OnTouchListener {

    final FloatButton owner;

    FloatButtonTouchListener(FloatButton owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.handleTouch(event, this.owner.view);
        return true;
    }
}
