package com.game.motionelf.activity.manager;

/**
 * @ClassName SyncRefreshRunnable
 */
class SyncRefreshRunnable implements Runnable {

    private final SyncJsBridge bridge;

    /**
     * Instantiates a new Sync refresh runnable.
     *
     * @param bridge the bridge
     */
    SyncRefreshRunnable(SyncJsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Posted by syncRefresh so that refresh runs on the UI thread.
     */
    public void run() {
        this.bridge.activity.refresh();
    }
}
