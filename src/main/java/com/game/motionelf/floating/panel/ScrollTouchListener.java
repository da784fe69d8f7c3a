/*
 * Turns horizontal drags on three progress buttons into panel adjustments. On touch down it stores
 * the x position in the panel's scale field. On a move more than 10 px from that anchor, it calls
 * the button's adjust method with a step count and direction, then moves the anchor to the current
 * x.
 */
package com.game.motionelf.floating.panel;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final KeyConfigPanel owner;

    ScrollTouchListener(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            this.owner.scale = event.getX();
        } else if (event.getAction() == 2) {
            float x = event.getX();
            float step = x - this.owner.scale;
            // every 10 px of horizontal drag counts as one adjustment step
            float step2 = step / 10.0f;
            // A drag must exceed one step. A 15 px drag gives 1.5 and adjusts by 1, a 25 px drag
            // gives 2.5 and adjusts by 2, and a 10 px drag does nothing. The fraction is dropped
            // when the anchor moves.
            if (Math.abs(step2) > 1.0f) {
                if (v == this.owner.radiusProgressButton) {
                    if (step2 > 0.0f) {
                        this.owner.adjustRadius((int) Math.abs(step2), true);
                    } else {
                        this.owner.adjustRadius((int) Math.abs(step2), false);
                    }
                } else if (v == this.owner.sensProgressButton) {
                    if (this.owner.currentBinding != null) {
                        // A binding with code 27, or 27 plus 256, goes through adjustSensitivity;
                        // every other binding goes through adjustValue.
                        if (this.owner.currentBinding.getCode() == 27 || this.owner.currentBinding.getCode() - 256 == 27) {
                            if (step2 > 0.0f) {
                                this.owner.adjustSensitivity((int) Math.abs(step2), true);
                            } else {
                                this.owner.adjustSensitivity((int) Math.abs(step2), false);
                            }
                        } else if (step2 > 0.0f) {
                            this.owner.adjustValue((int) Math.abs(step2), true);
                        } else {
                            this.owner.adjustValue((int) Math.abs(step2), false);
                        }
                    }
                } else if (v == this.owner.fpsProgressButton) {
                    if (this.owner.currentBinding != null) {
                        if (step2 > 0.0f) {
                            // Fps moves one step per qualifying move event, whatever the drag
                            // length.
                            this.owner.stepFps(true);
                        } else {
                            this.owner.stepFps(false);
                        }
                    }
                }
                this.owner.scale = x;
            }
        }
        return true;
    }
}
