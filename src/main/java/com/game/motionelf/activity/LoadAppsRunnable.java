package com.game.motionelf.activity;

import com.game.motionelf.local.LocalResourceManager;

/**
 * Background load of the launcher apps not yet known; message 0 refills the grid on the UI
 * thread.
 */
class LoadAppsRunnable implements Runnable {
    final ActivityAppAdd activity;

    LoadAppsRunnable(ActivityAppAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LocalResourceManager.getInstance().canInstallTo();
        LocalResourceManager.getInstance().loadAvailableApps();
        activity.handler.sendEmptyMessage(0);
    }
}
