package com.android.motionelf;

import android.view.MotionEvent;
import android.view.View;

/**
 * A click on the mouse overlay is injected as a tap at that screen fraction; the overlay then
 * hides.
 */
class MouseTouchListener implements View.OnTouchListener {
    final FloatingWindow service;

    MouseTouchListener(FloatingWindow service) {
        this.service = service;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.INVISIBLE);
            v.setEnabled(false);
            if (service.keyMapping != null && v.getWidth() > 0 && v.getHeight() > 0) {
                service.keyMapping.InsertEvent(event.getX() / v.getWidth(), event.getY() / v.getHeight());
            }
        }
        return true;
    }
}
