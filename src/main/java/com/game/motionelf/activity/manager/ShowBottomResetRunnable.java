package com.game.motionelf.activity.manager;

/**
 * @ClassName ShowBottomResetRunnable
 */
class ShowBottomResetRunnable implements Runnable {

    final ShowBottomRunnable showTask;

    /**
     * Instantiates a new Show bottom reset runnable.
     *
     * @param showTask the show bottom runnable
     */
    ShowBottomResetRunnable(ShowBottomRunnable showTask) {
        this.showTask = showTask;
    }

    /**
     * Runs 500 ms after the bottom bar is shown and calls the page's resetLayout.
     */
    public void run() {
        this.showTask.bridge.activity.webView.loadUrl("javascript:resetLayout()");
    }
}
