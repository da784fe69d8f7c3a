package com.game.motionelf.activity;

import android.view.View;

/**
 * The close button leaves the picker without adding anything.
 */
class AppAddCloseListener implements View.OnClickListener {
    final ActivityAppAdd activity;

    AppAddCloseListener(ActivityAppAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
