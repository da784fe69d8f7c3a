package com.game.motionelf.activity.manager;

/**
 * @ClassName ShowBottomResetRunnable
 */
class ShowBottomResetRunnable implements Runnable {

    final ShowBottomRunnable showTask;

    /**
     * Instantiates a new Show bottom reset runnable.
     *
     * @param paramShowBottomRunnable the param show bottom runnable
     */
    ShowBottomResetRunnable(ShowBottomRunnable paramShowBottomRunnable) {
        this.showTask = paramShowBottomRunnable;
    }

    public void run() {
        this.showTask.bridge.activity.webView.loadUrl("javascript:resetLayout()");
    }
}
