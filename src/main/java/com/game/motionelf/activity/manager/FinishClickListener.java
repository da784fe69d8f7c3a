/*
 * Closes the remote image activity on any click, without checking which view was clicked.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ActivityLoadImageRemote activity;

    FinishClickListener(ActivityLoadImageRemote activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
