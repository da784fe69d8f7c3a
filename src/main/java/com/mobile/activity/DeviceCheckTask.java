/*
 * Runnable whose only work is calling checkDeviceStateOnResume on the device manager screen it was
 * built with.
 */
package com.mobile.activity;

class DeviceCheckTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    DeviceCheckTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.deviceManager.checkDeviceStateOnResume();
    }
}
