/*
 * RelativeLayout that, after inflation, multiplies the positive widths, heights and margins of its
 * direct children by ScreenConfig.scale; deeper descendants are not touched here.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TVRelativeLayout extends RelativeLayout {
    boolean scaled = false;

    /**
     * A layout built in code is never inflated, so onFinishInflate does not fire and its children
     * are not scaled automatically.
     */
    public TVRelativeLayout(Context context) {
        super(context);
    }

    public TVRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Truncates toward zero: 30 at scale 0.667 gives 20.
     */
    private int scaleValue(int origenal) {
        return ((int) (origenal * ScreenConfig.scale));
    }

    /**
     * Scales in place each time it is called, so a second call compounds the factor; a child
     * without RelativeLayout.LayoutParams makes the cast throw.
     */
    public void scaleChildren(RelativeLayout parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();

            // Skipping values that are zero or negative keeps MATCH_PARENT and WRAP_CONTENT
            // intact.
            if (params.width > 0) {
                params.width = scaleValue(params.width);
            }
            if (params.height > 0) {
                params.height = scaleValue(params.height);
            }
            if (params.leftMargin > 0) {
                params.leftMargin = scaleValue(params.leftMargin);
            }
            if (params.rightMargin > 0) {
                params.rightMargin = scaleValue(params.rightMargin);
            }
            if (params.topMargin > 0) {
                params.topMargin = scaleValue(params.topMargin);
            }
            if (params.bottomMargin > 0) {
                params.bottomMargin = scaleValue(params.bottomMargin);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Called before the first measure, so the changed params apply on the first layout pass.
        scaleChildren(this);
    }
}
