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
     * @param paramSyncJsBridge the param sync js bridge
     */
    ShowBottomRunnable(SyncJsBridge paramSyncJsBridge) {
        this.bridge = paramSyncJsBridge;
    }

    public void run() {
        this.bridge.activity.bottomLayout.setVisibility(View.VISIBLE);
        bridge.activity.startHandler.postDelayed(new ShowBottomResetRunnable(this), 500L);
    }
}
