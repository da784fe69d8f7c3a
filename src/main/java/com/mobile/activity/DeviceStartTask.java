/*
 * Runnable that calls startDevice on the given device manager screen, so the start can be handed
 * to anything that runs a Runnable.
 */
package com.mobile.activity;

class DeviceStartTask implements Runnable {
    final mobile_activity_device_manager deviceManager;

    DeviceStartTask(mobile_activity_device_manager manager) {
        this.deviceManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.deviceManager.startDevice();
    }
}
