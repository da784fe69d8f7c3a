package com.game.motionelf.activity;

import android.view.View;

import com.common.util.ViewFocusHelper;

/**
 * Once the grid is filled: stops and hides the loading spinner and puts focus on the grid.
 */
class FrontQueueRunnable implements Runnable {
    final ActivityAppAdd activity;

    FrontQueueRunnable(ActivityAppAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingImage.clearAnimation();
        activity.loadingView.setVisibility(View.GONE);
        ViewFocusHelper.requestFocus(activity.gridView);
    }
}
