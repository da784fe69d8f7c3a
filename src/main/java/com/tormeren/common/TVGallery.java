package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * Gallery that sends every key event first to a listener kept in its own field, falling back to
 * normal Gallery dispatch when no listener is set or it returns false.
 */
public class TVGallery extends Gallery {
    private OnKeyListener keyListener;

    public TVGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return ((this.keyListener != null) && (this.keyListener.onKey(this, event.getKeyCode(), event))) || (super.dispatchKeyEvent(event));
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        this.keyListener = l;
    }
}
