/*
 * A touch on a game item sends message 2 to FragmentGMInstall's handler and moves focus to the
 * touched view. Returning true consumes the touch, so no click follows.
 */
package com.game.motionelf.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.common.util.ViewFocusHelper;

class GMInstallTouchListener implements View.OnTouchListener {
    final FragmentGMInstall installFragment;

    GMInstallTouchListener(FragmentGMInstall fragmentgminstall)
    {
        super();
        installFragment = fragmentgminstall;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        installFragment.handler.sendEmptyMessage(2);
        ViewFocusHelper.requestFocus(v);
        return true;
    }
}
