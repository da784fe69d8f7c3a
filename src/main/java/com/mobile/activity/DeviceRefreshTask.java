package com.mobile.activity;

/**
 * Runnable posted three seconds after the "paired" tip: refreshes the device state on the manager
 * and runs its pending check.
 */
class DeviceRefreshTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    DeviceRefreshTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.deviceManager.refreshDevice();
        this.deviceManager.runPendingCheck();
    }
}
