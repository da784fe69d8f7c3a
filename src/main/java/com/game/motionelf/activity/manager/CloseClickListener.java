package com.game.motionelf.activity.manager;

import android.view.View;

/**
 * @ClassName CloseClickListener
 */
class CloseClickListener implements View.OnClickListener {

    final ActivityX5WebView activity;

    CloseClickListener(ActivityX5WebView paramActivityX5WebView) {
        this.activity = paramActivityX5WebView;
    }

    public void onClick(View paramView) {
        activity.finish();
    }
}
