/*
 * Runnable that calls refreshDevice on the given device manager screen and keeps no state of its
 * own.
 */
package com.mobile.activity;

class DeviceResumeTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    DeviceResumeTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.deviceManager.refreshDevice();
    }
}
