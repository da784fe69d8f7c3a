package com.android.motionelf;

import android.content.IntentFilter;

/**
 * Sets up the USB manager and permission intent, registers the attach, detach and permission
 * receivers, then scans for an already plugged receiver.
 */
class UsbStartThread extends Thread {
    final UsbController controller;

    UsbStartThread(UsbController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.initUsb();
        controller.context.registerReceiver(controller.attachReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"));
        controller.context.registerReceiver(controller.detachReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));
        controller.context.registerReceiver(controller.permissionReceiver, new IntentFilter("com.android.example.USB_PERMISSION"));
        controller.requestScan();
    }
}
