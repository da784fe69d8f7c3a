/*
 * Runs on its own thread. It picks an interface with a bulk IN endpoint, claims it, and stores the
 * connection and endpoints in UsbController fields. It then marks DeviceState as a USB dongle and
 * sends the mode-on frame. The read loop lasts until controller.opened is cleared or a request
 * fails, then the teardown undoes the connection state.
 */
package com.android.motionelf;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;

/**
 * Opens the receiver, claims the interface holding its bulk endpoints, announces the USB source
 * to the daemon and relays every report read from it until the device goes away.
 */
class DeviceOpenThread extends Thread {
    final UsbController controller;
    final UsbDevice device;

    DeviceOpenThread(UsbController controller, UsbDevice device) {
        this.controller = controller;
        this.device = device;
    }

    public void run() {
        UsbDeviceConnection connection = controller.usbManager.openDevice(device);
        if (connection == null) {
            return;
        }
        UsbInterface usbInterface = null;
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        // The search stops once an interface has both directions. An interface with only an IN
        // endpoint is taken, but the search goes on: IN-only on interface 0 and IN+OUT on
        // interface 1 ends with interface 1.
        for (int i = 0; i < device.getInterfaceCount() && (in == null || out == null); i++) {
            UsbInterface candidate = device.getInterface(i);
            UsbEndpoint candidateIn = null;
            UsbEndpoint candidateOut = null;
            for (int j = 0; j < candidate.getEndpointCount(); j++) {
                UsbEndpoint endpoint = candidate.getEndpoint(j);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    // Within one interface, the last bulk endpoint of each direction wins.
                    candidateIn = endpoint;
                } else {
                    candidateOut = endpoint;
                }
            }
            if (candidateIn != null) {
                usbInterface = candidate;
                in = candidateIn;
                out = candidateOut;
            }
        }
        // The true argument forces the kernel driver off the interface; a failed claim closes the
        // connection and ends the thread.
        if (usbInterface == null || !connection.claimInterface(usbInterface, true)) {
            connection.close();
            return;
        }
        // Connection and endpoints are stored before opened is set, so code that checks opened
        // sees them.
        controller.connection = connection;
        controller.inEndpoint = in;
        controller.outEndpoint = out;
        controller.opened = true;
        controller.connected = true;
        DeviceState.connected = true;
        DeviceState.x9 = true;
        DeviceState.x9Type = 0;
        DeviceState.x9EtCm = 1;
        DeviceState.bonded = false;
        DeviceState.connectMode = 1;
        // Uses the device path name when the product name is null.
        DeviceState.deviceName = device.getProductName() != null ? device.getProductName() : device.getDeviceName();
        if (FloatingWindow.instance != null) {
            FloatingWindow.instance.stateHandler.obtainMessage(0, 1, 0).sendToTarget();
        }
        controller.sendModeOn();

        // Reports are read through a queued UsbRequest on the IN endpoint.
        UsbRequest request = new UsbRequest();
        request.initialize(connection, in);
        ByteBuffer buffer = ByteBuffer.wrap(controller.inBuffer);
        byte[] frame = new byte[32];
        while (controller.opened) {
            buffer.clear();
            // Each loop queues a read of the full inBuffer length into the wrapped buffer.
            if (!request.queue(buffer, controller.inBuffer.length)) {
                break;
            }
            // requestWait blocks until any queued request completes; another request, or opened
            // cleared during the wait, ends the loop.
            if (connection.requestWait() != request || !controller.opened) {
                break;
            }
            java.util.Arrays.fill(frame, (byte) 0);
            // The buffer position after the read is the received length. A 64-byte read keeps the
            // first 32 bytes, and an 8-byte read leaves the rest zero from the fill above.
            System.arraycopy(controller.inBuffer, 0, frame, 0, Math.min(buffer.position(), 32));
            controller.sendOutput(frame);
            if (out != null) {
                // Output is flushed only when the interface has a bulk OUT endpoint.
                controller.flushOutput();
            }
        }
        // Teardown closes the request, releases the interface and closes the connection, in that
        // order, before clearing the stored connection.
        request.close();
        controller.connected = false;
        connection.releaseInterface(usbInterface);
        connection.close();
        controller.connection = null;
        DeviceState.connected = false;
        DeviceState.x9 = false;
        if (FloatingWindow.instance != null) {
            FloatingWindow.instance.stateHandler.obtainMessage(0, 0, 0).sendToTarget();
        }
    }
}
