/*
 * A TVRelativeLayout that sets itself focusable and clickable, so it can take remote-control focus
 * and fire click listeners.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Focusable, clickable tile of the TV screens; children are scaled like TVRelativeLayout.
 */
public class TVItemContainer extends TVRelativeLayout {

    public TVItemContainer(Context context) {
        super(context);
        init();
    }

    public TVItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TVItemContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this after super, so all three ways of creating the view, XML
     * inflation included, end up focusable and clickable.
     */
    private void init() {
        setFocusable(true);
        setClickable(true);
    }
}
