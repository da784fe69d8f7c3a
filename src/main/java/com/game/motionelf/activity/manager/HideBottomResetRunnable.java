package com.game.motionelf.activity.manager;

/**
 * @ClassName HideBottomResetRunnable
 */
class HideBottomResetRunnable implements Runnable {

    final HideBottomRunnable hideTask;

    /**
     * Instantiates a new Hide bottom reset runnable.
     *
     * @param paramHideBottomRunnable the param hide bottom runnable
     */
    HideBottomResetRunnable(HideBottomRunnable paramHideBottomRunnable) {
        this.hideTask = paramHideBottomRunnable;
    }

    public void run() {
        this.hideTask.bridge.activity.webView.loadUrl("javascript:resetLayout()");
    }
}
