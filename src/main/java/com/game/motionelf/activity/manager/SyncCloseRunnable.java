package com.game.motionelf.activity.manager;

/**
 * @ClassName SyncCloseRunnable
 */
class SyncCloseRunnable implements Runnable {

    final SyncJsBridge bridge;

    /**
     * Instantiates a new Sync close runnable.
     *
     * @param bridge the sync js bridge
     */
    SyncCloseRunnable(SyncJsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Runs finishSync on the UI thread; doClose calls finishSync directly on the bridge thread
     * instead.
     */
    public void run() {
        this.bridge.activity.finishSync();
    }
}
