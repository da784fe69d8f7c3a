package com.android.motionelf;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the pointer position over the mouse overlay (pendingX / pendingY, screen fractions).
 */
class MouseHoverListener implements View.OnGenericMotionListener {
    final FloatingWindow service;

    MouseHoverListener(FloatingWindow service) {
        this.service = service;
    }

    public boolean onGenericMotion(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE && v.getWidth() > 0 && v.getHeight() > 0) {
            service.pendingX = String.valueOf(event.getX() / v.getWidth());
            service.pendingY = String.valueOf(event.getY() / v.getHeight());
            return true;
        }
        return false;
    }
}
