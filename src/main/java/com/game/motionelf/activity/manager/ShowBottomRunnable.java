package com.game.motionelf.activity.manager;

import android.view.View;

/**
 * @ClassName ShowBottomRunnable
 */
class ShowBottomRunnable implements Runnable {

    final SyncJsBridge bridge;

    /**
     * Instantiates a new Show bottom runnable.
     *
     * @param bridge the sync js bridge
     */
    ShowBottomRunnable(SyncJsBridge bridge) {
        this.bridge = bridge;
    }

    public void run() {
        this.bridge.activity.bottomLayout.setVisibility(View.VISIBLE);
        // The page layout reset is delayed 500 ms on startHandler, after the visibility change.
        bridge.activity.startHandler.postDelayed(new ShowBottomResetRunnable(this), 500L);
    }
}
