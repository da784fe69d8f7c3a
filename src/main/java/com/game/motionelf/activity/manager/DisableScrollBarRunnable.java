package com.game.motionelf.activity.manager;

/**
 * @ClassName DisableScrollBarRunnable
 */
class DisableScrollBarRunnable implements Runnable {

    final SyncJsBridge bridge;

    /**
     * Instantiates a new Disable scroll bar runnable.
     *
     * @param paramSyncJsBridge the param sync js bridge
     */
    DisableScrollBarRunnable(SyncJsBridge paramSyncJsBridge) {
        this.bridge = paramSyncJsBridge;
    }

    public void run() {
        this.bridge.activity.webView.setVerticalScrollBarEnabled(false);
    }
}
