/*
 * Button whose text size is multiplied by ScreenConfig.scale once, at construction, so text
 * shrinks or grows with screen width relative to 1920.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class TVButton extends Button {
    boolean scaled = false;

    public TVButton(Context context) {
        super(context);
        // getTextSize is in pixels, so a 24px size at scale 0.667 becomes 16px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }

    public TVButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }

    public TVButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }
}
