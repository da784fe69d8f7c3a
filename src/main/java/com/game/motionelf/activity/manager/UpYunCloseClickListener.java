/*
 * Finishes the sync activity on any click, without checking which view was clicked.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class UpYunCloseClickListener implements View.OnClickListener {
    UpYunCloseClickListener(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
