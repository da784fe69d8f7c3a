/*
 * Runnable that tells the instance returned by ActivityMotionelf.getInstance() to stop floating
 * and finish, passing true; with no instance it does nothing.
 */
package com.mobile.activity;

import com.game.motionelf.activity.ActivityMotionelf;

class MotionelfEnableTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    MotionelfEnableTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().stopFloatingAndFinish(true);
        }
    }
}
