/*
 * On any click, opens the activity's web page and then finishes the activity, in that order.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class SaveAndFinishClickListener implements View.OnClickListener {
    SaveAndFinishClickListener(ActivityLoadImageRemote activity) {
        this.activity = activity;
    }
    final ActivityLoadImageRemote activity;

    @Override
    public void onClick(View v) {
        activity.openWebPage();
        activity.finish();
    }
}
