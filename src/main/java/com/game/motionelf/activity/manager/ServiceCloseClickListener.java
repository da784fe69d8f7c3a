/*
 * Finishes the service activity on any click, without checking which view was clicked.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class ServiceCloseClickListener implements View.OnClickListener {
    ServiceCloseClickListener(ActivityService activity) {
        this.activity = activity;
    }
    final ActivityService activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
