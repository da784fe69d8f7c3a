package com.mobile.activity;

/**
 * Runnable that refreshes the device list on the manager.
 */
class DeviceRefreshTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    DeviceRefreshTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.deviceManager.refreshDevice();
    }
}
