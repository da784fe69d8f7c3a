package com.game.motionelf.activity.manager;

import android.view.View;

/**
 * @ClassName HideBottomRunnable
 */
class HideBottomRunnable implements Runnable {

    final SyncJsBridge bridge;

    /**
     * Instantiates a new Hide bottom runnable.
     *
     * @param bridge the sync js bridge
     */
    HideBottomRunnable(SyncJsBridge bridge) {
        this.bridge = bridge;
    }

    public void run() {
        this.bridge.activity.bottomLayout.setVisibility(View.GONE);
        // The page layout reset is delayed 500 ms on startHandler, after the visibility change.
        bridge.activity.startHandler.postDelayed(new HideBottomResetRunnable(this), 500L);
    }
}
