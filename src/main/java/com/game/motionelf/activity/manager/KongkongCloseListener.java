/*
 * Finishes the activity only when the click lands on its root view; clicks on other views that use
 * this listener are ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class KongkongCloseListener implements View.OnClickListener {
    KongkongCloseListener(ActivityKongkong activity) {
        this.activity = activity;
    }
    final ActivityKongkong activity;

    @Override
    public void onClick(View v) {
        if (v == activity.rootView) {
            activity.finish();
        }
    }
}
