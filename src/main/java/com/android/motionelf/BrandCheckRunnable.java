/*
 * At start, if the service has a Bluetooth handler and a bonded pad with a pad name, its name and
 * MAC go into DeviceState. A reconnect is then posted to mainHandler rather than run in place;
 * reconnect prefers the last connected pad.
 */
package com.android.motionelf;

import android.bluetooth.BluetoothDevice;

/**
 * One-off check at start: a bonded pad is recorded and the service connects to it.
 */
class BrandCheckRunnable implements Runnable {
    final FloatingWindow service;

    BrandCheckRunnable(FloatingWindow service) {
        this.service = service;
    }

    public void run() {
        final BleGamepad gamepad = service.gamepadHandler;
        if (gamepad == null) {
            return;
        }
        BluetoothDevice bonded = gamepad.findBondedPad();
        if (bonded == null) {
            return;
        }
        DeviceState.bonded = true;
        DeviceState.deviceName = bonded.getName();
        DeviceState.deviceMac = bonded.getAddress();
        service.mainHandler.post(new Runnable() {
            public void run() {
                gamepad.reconnect();
            }
        });
    }
}
