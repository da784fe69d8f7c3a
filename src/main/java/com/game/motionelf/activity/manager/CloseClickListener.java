/*
 * Click handler that finishes the ActivityX5WebView it was built with, whichever view was clicked.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

/**
 * @ClassName CloseClickListener
 */
class CloseClickListener implements View.OnClickListener {

    final ActivityX5WebView activity;

    CloseClickListener(ActivityX5WebView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
