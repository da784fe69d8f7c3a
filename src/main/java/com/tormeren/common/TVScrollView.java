/*
 * ScrollView that reports its scroll offset to a ScrollListener on every touch event and, once the
 * finger lifts, hands off to ScrollHandler to keep reporting while a fling settles.
 */
package com.tormeren.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TVScrollView extends ScrollView {
    ScrollListener listener;
    int lastScrollY;
    Handler scrollHandler;

    public TVScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The handler binds to the looper of the constructing thread, normally the UI thread, and
        // shares lastScrollY and listener with this view.
        this.scrollHandler = new ScrollHandler(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.listener != null) {
            // Also records the offset so the polling after ACTION_UP has a starting value to
            // compare against.
            this.listener.onScrolled(this.lastScrollY = getScrollY());
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            this.scrollHandler.sendMessageDelayed(this.scrollHandler
                    .obtainMessage(), 5);
            break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(ScrollListener l) {
        this.listener = l;
    }
}
