/*
 * Runnable whose only work is calling refreshDevice on the device manager screen passed to its
 * constructor.
 */
package com.mobile.activity;

class DeviceRefreshRetryTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    DeviceRefreshRetryTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.deviceManager.refreshDevice();
    }
}
