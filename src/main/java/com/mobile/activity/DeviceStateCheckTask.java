/*
 * Runnable that moves the device manager tutorial from step 1 to step 2 and redraws it; at any
 * other step it does nothing.
 */
package com.mobile.activity;

import com.common.util.AppHelper;

//教程处于第 1 步时推进到第 2 步
class DeviceStateCheckTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    DeviceStateCheckTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (AppHelper.getDmTutorialStep(this.deviceManager) == 1) {
            AppHelper.setDmTutorialStep(this.deviceManager, 2);
            // Called after setDmTutorialStep, so any read of the step inside it gets 2.
            this.deviceManager.showTutorialStep();
        }
    }
}
