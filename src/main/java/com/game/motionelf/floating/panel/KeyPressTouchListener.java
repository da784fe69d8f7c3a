/*
 * Press-and-hold handling for the panel's six adjust buttons. On touch down it sets that button's
 * held flag in the panel, resets the shared hold counter extraInt9 and sends the button's message
 * once. On touch up it clears the flag and the counter. RepeatKeyRunnable reads flags extraInt1 to
 * extraInt6 and the counter to send repeats while a button stays down.
 */
package com.game.motionelf.floating.panel;

import android.view.MotionEvent;
import android.view.View;

class KeyPressTouchListener implements View.OnTouchListener {
    final KeyConfigPanel owner;

    KeyPressTouchListener(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 0 is MotionEvent.ACTION_DOWN. Each button maps to one flag and one message: for example,
        // sensUpButton sets extraInt1 and sends 0, and fpsDownButton sets extraInt8 and sends 7.
        if (event.getAction() == 0) {
            if (v == this.owner.sensDownButton) {
                this.owner.extraInt2 = 1;
                this.owner.extraInt9 = 0;
                this.owner.panelHandler.sendEmptyMessage(1);
            } else if (v == this.owner.sensUpButton) {
                this.owner.extraInt1 = 1;
                this.owner.extraInt9 = 0;
                this.owner.panelHandler.sendEmptyMessage(0);
            } else if (v == this.owner.radiusMinusButton) {
                this.owner.extraInt4 = 1;
                this.owner.extraInt9 = 0;
                this.owner.panelHandler.sendEmptyMessage(3);
            } else if (v == this.owner.radiusPlusButton) {
                this.owner.extraInt3 = 1;
                this.owner.extraInt9 = 0;
                this.owner.panelHandler.sendEmptyMessage(2);
            } else if (v == this.owner.fpsDownButton) {
                this.owner.extraInt8 = 1;
                this.owner.extraInt9 = 0;
                this.owner.panelHandler.sendEmptyMessage(7);
            } else if (v == this.owner.fpsUpButton) {
                this.owner.extraInt7 = 1;
                this.owner.extraInt9 = 0;
                this.owner.panelHandler.sendEmptyMessage(6);
            }
        } else if (event.getAction() == 1) {
            // 1 is ACTION_UP: the pressed button's flag and the counter go back to 0. Other
            // actions change nothing.
            if (v == this.owner.sensDownButton) {
                this.owner.extraInt2 = 0;
                this.owner.extraInt9 = 0;
            } else if (v == this.owner.sensUpButton) {
                this.owner.extraInt1 = 0;
                this.owner.extraInt9 = 0;
            } else if (v == this.owner.radiusMinusButton) {
                this.owner.extraInt4 = 0;
                this.owner.extraInt9 = 0;
            } else if (v == this.owner.radiusPlusButton) {
                this.owner.extraInt3 = 0;
                this.owner.extraInt9 = 0;
            } else if (v == this.owner.fpsDownButton) {
                this.owner.extraInt8 = 0;
                this.owner.extraInt9 = 0;
            } else if (v == this.owner.fpsUpButton) {
                this.owner.extraInt7 = 0;
                this.owner.extraInt9 = 0;
            }
        }
        // Always consumes the event, so these touches never reach the views' own touch handling or
        // trigger their click listeners.
        return true;
    }
}
