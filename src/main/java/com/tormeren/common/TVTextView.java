/*
 * Each constructor lets the superclass apply any XML or style size first, then scales it, so
 * ScreenConfig.init must run before these views are built.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose inherited text size is multiplied by ScreenConfig.scale at construction.
 */
public class TVTextView extends TextView {

    public TVTextView(Context context) {
        super(context);
        // Takes the size in pixels and sets it back in pixels, e.g. 30 px at scale 0.6667 gives 20
        // px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }

    public TVTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }

    public TVTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }
}
