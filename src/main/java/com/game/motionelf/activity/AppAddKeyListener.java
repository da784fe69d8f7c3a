package com.game.motionelf.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.common.util.ViewFocusHelper;

/**
 * Up from the grid's first row moves focus to the close button; other keys keep their default
 * handling.
 */
class AppAddKeyListener implements View.OnKeyListener {
    final ActivityAppAdd activity;

    AppAddKeyListener(ActivityAppAdd activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            GridView grid = activity.gridView;
            if (grid.getSelectedItemPosition() < Math.max(grid.getNumColumns(), 1)) {
                ViewFocusHelper.requestFocus(activity.closeButton);
                return true;
            }
        }
        return false;
    }
}
