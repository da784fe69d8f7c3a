package com.game.motionelf.activity.manager;

/**
 * @ClassName HideBottomResetRunnable
 */
class HideBottomResetRunnable implements Runnable {

    final HideBottomRunnable hideTask;

    /**
     * Instantiates a new Hide bottom reset runnable.
     *
     * @param hideTask the hide bottom runnable
     */
    HideBottomResetRunnable(HideBottomRunnable hideTask) {
        this.hideTask = hideTask;
    }

    /**
     * Runs 500 ms after the bottom bar is hidden and calls the page's resetLayout.
     */
    public void run() {
        this.hideTask.bridge.activity.webView.loadUrl("javascript:resetLayout()");
    }
}
