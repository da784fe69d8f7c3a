/*
 * Routes toolbar clicks in the sync activity by view identity: close ends the sync, the refresh,
 * share, back and forward buttons call the matching activity methods, and other views are ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class UpYunClickListener implements View.OnClickListener {
    UpYunClickListener(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void onClick(View v) {
        if (v == activity.closeButton) {
            activity.finishSync();
        } else if (v == activity.refreshButton) {
            activity.refresh();
        } else if (v == activity.shareButton) {
            activity.share();
        } else if (v == activity.leftButton) {
            activity.goBack();
        } else if (v == activity.rightButton) {
            activity.goForward();
        }
    }
}
