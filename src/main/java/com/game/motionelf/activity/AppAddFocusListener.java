package com.game.motionelf.activity;

import android.view.View;

/**
 * The grid remembers its selection when it loses focus and restores it (or the first item) when
 * focus comes back.
 */
class AppAddFocusListener implements View.OnFocusChangeListener {
    final ActivityAppAdd activity;

    AppAddFocusListener(ActivityAppAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.gridView.setSelection(activity.lastPosition >= 0 ? activity.lastPosition : 0);
        } else {
            activity.lastPosition = activity.selectedIndex;
        }
    }
}
