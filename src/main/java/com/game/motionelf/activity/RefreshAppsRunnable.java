package com.game.motionelf.activity;

import com.game.motionelf.local.LocalResourceManager;

/**
 * Polls the shared app list: while it differs in size from the grid, message 0 refills the grid
 * (which polls again); once they match the chain ends.
 */
class RefreshAppsRunnable implements Runnable {
    final ActivityAppAdd activity;

    RefreshAppsRunnable(ActivityAppAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()
                && activity.gridView.getAdapter().getCount() != LocalResourceManager.getInstance().availableApps.size()) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
