/*
 * Each touch event sends empty message 2 to the fragment's handler and focuses the view. Returning
 * true consumes the event, so the view's own touch and click handling never runs.
 */
package com.game.motionelf.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.common.util.ViewFocusHelper;

class TouchListener implements View.OnTouchListener {
    final FragmentGMDownloading downloadingFragment;

    TouchListener(FragmentGMDownloading fragment) {
        this.downloadingFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        downloadingFragment.handler.sendEmptyMessage(2);
        ViewFocusHelper.focusFromTouch(v);
        return true;
    }

}
