/*
 * Wraps the platform ImageView unchanged and offers only the two inflation constructors, so it
 * cannot be built in code from a context alone.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with no behaviour beyond the platform one.
 */
public class TVImageView extends ImageView {
    public TVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
