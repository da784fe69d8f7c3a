package com.game.motionelf.activity.manager;

/**
 * @ClassName DisableScrollBarRunnable
 */
class DisableScrollBarRunnable implements Runnable {

    final SyncJsBridge bridge;

    /**
     * Instantiates a new Disable scroll bar runnable.
     *
     * @param bridge the sync js bridge
     */
    DisableScrollBarRunnable(SyncJsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Only the vertical bar is hidden; the page can still scroll.
     */
    public void run() {
        this.bridge.activity.webView.setVerticalScrollBarEnabled(false);
    }
}
