/*
 * Runnable that turns one action code into at most one call on the device manager screen. Code 0
 * starts, 2 updates and 5 stops.
 */
package com.mobile.activity;

//按动作码分派到设备管理界面的对应处理
class DeviceActionDispatchTask implements Runnable {
    final mobile_activity_device_manager deviceManager;
    private final int action;

    DeviceActionDispatchTask(mobile_activity_device_manager manager, int action) {
        this.deviceManager = manager;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.action) {
            case 0:
                this.deviceManager.handleActionStart();
                return;
            // Codes 1, 3 and 4 share the default branch with any unknown code, so the task returns
            // without touching the manager.
            case 1:
            case 3:
            case 4:
            default:
                return;
            case 2:
                this.deviceManager.handleActionUpdate();
                return;
            case 5:
                this.deviceManager.handleActionStop();
                return;
        }
    }
}
