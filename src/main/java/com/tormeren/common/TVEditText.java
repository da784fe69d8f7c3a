/*
 * EditText whose text size, read in pixels, is multiplied by ScreenConfig.scale once in each
 * constructor; with scale at its default of 1.0 the size stays unchanged.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class TVEditText extends EditText {
    public TVEditText(Context context) {
        super(context);
        // Set in pixel units so the size, already in pixels, is not converted a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }

    public TVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }

    public TVEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * ScreenConfig.scale);
    }
}
