package com.game.motionelf.fragment;

/**
 * Delayed refresh of the top page after the hall resumes.
 */
class GameTopRefreshRunnable implements Runnable {
    final FragmentGameTop fragment;

    GameTopRefreshRunnable(FragmentGameTop fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.populateList();
        fragment.refreshAdapter();
    }
}
