package com.game.motionelf.activity.manager;

/**
 * @ClassName SyncCloseRunnable
 */
class SyncCloseRunnable implements Runnable {

    final SyncJsBridge bridge;

    /**
     * Instantiates a new Sync close runnable.
     *
     * @param paramSyncJsBridge the param sync js bridge
     */
    SyncCloseRunnable(SyncJsBridge paramSyncJsBridge) {
        this.bridge = paramSyncJsBridge;
    }

    public void run() {
        this.bridge.activity.finishSync();
    }
}
