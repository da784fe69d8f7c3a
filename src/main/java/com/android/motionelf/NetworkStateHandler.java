package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

/**
 * Package switches (switchPackage): 10 a new package, 11 a new package after a BLE reconnect,
 * 4 the same package again.
 */
class NetworkStateHandler extends Handler {
    final FloatingWindow service;

    NetworkStateHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                service.handlePackageChange(AppState.currentPackage, false);
                service.startFloatingWindow(0);
                break;
            case 11:
                service.handlePackageChange(AppState.currentPackage, false);
                service.startFloatingWindow(0);
                service.hostHandler.sendEmptyMessage(GamepadBroadcastHandler.ALL);
                break;
            case 4:
                service.sendFloatingUpdate();
                break;
        }
    }
}
