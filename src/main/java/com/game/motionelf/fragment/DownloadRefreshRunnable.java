package com.game.motionelf.fragment;

/**
 * Once-a-second refresh of the downloads page while it is shown.
 */
class DownloadRefreshRunnable implements Runnable {
    final FragmentGMDownloading fragment;

    DownloadRefreshRunnable(FragmentGMDownloading fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onRefreshTick();
    }
}
