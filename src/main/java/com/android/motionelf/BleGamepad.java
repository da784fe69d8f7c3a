/*
 * Scans for LE pads, connects over GATT, and switches the pad between HID and raw reports by
 * writing a mode byte. Control runs from startScan through onDeviceFound and connect to
 * gattCallback. On connect, services are discovered and TX notifications enabled; only then is the
 * mode written, from onDescriptorWrite or straight from discovery. Each notification enters
 * onFrame, which forwards it to the UI and the daemon. Link state is shared with the rest of the
 * service through DeviceState and AppState static fields. Results and UI requests go out as
 * hostHandler messages, and the scan timeout runs on a main-looper handler.
 */
package com.android.motionelf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

/**
 * Bluetooth LE link to the pad. The pad reports over a UART-style GATT service: raw 32-byte
 * frames arrive as notifications of UART_TX; a write of {0x55, mode} to UART_RX switches it
 * between HID mode (0) and raw UART reports (1). Raw frames go to the daemon as 'A' frames while
 * mapping is enabled (source 1 = Bluetooth in the 'C' mode frame) and to the UI as ble_row_data
 * while raw forwarding is on.
 */
public class BleGamepad {
    static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID UART_RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID UART_TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it makes
     * the pad send TX notifications.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // result_ble_event codes (ble_extra).
    public static final int RESULT_CONNECTED = 1;
    public static final int RESULT_NOT_FOUND = 2;
    public static final int RESULT_CANCELLED = 3;
    public static final int RESULT_FOUND = 4;
    public static final int RESULT_BONDED = 5;
    public static final int RESULT_NOT_BONDED = 6;

    /**
     * A scan that finds nothing in 10 000 ms ends with RESULT_NOT_FOUND.
     */
    static final long SCAN_PERIOD = 10000L;

    final FloatingWindow service;
    BluetoothAdapter adapter;
    BluetoothGatt gatt = null;
    BluetoothDevice device = null;
    boolean scanning = false;
    /**
     * Set by startScan: true connects to the first pad found, false only reports pads.
     */
    boolean connectAfterScan = true;
    boolean mappingEnabled = false;
    boolean rawForwarding = false;
    /**
     * Last mode ('C') state sent to the daemon, so sendMode writes only on a change.
     */
    boolean modeOnSent = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice found, int rssi, byte[] scanRecord) {
            // Every advertisement is passed on; a pad seen twice is reported as FOUND twice while
            // scanning in report-only mode.
            onDeviceFound(found);
        }
    };

    private final Runnable scanTimeout = new Runnable() {
        public void run() {
            // The check makes a timeout that fires after a stop or a cancel do nothing.
            if (scanning) {
                stop();
                sendResult(RESULT_NOT_FOUND, null);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                DeviceState.connected = true;
                // Bond state is read once, at connect time.
                DeviceState.bonded = g.getDevice().getBondState() == BluetoothDevice.BOND_BONDED;
                DeviceState.x9 = true;
                DeviceState.x9Type = 1;
                DeviceState.x9EtCm = 1;
                DeviceState.connectMode = 0;
                DeviceState.deviceName = g.getDevice().getName();
                DeviceState.deviceMac = g.getDevice().getAddress();
                // RESULT_CONNECTED is sent before discovery finishes; the UART mode is written
                // later, from onServicesDiscovered or onDescriptorWrite.
                g.discoverServices();
                sendResult(RESULT_CONNECTED, DeviceState.deviceName);
                // stateHandler message 0 carries 1 in arg1 for connected and 0 for disconnected.
                service.stateHandler.obtainMessage(0, 1, 0).sendToTarget();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                DeviceState.connected = false;
                DeviceState.x9 = false;
                AppState.dataOn = 0;
                // Sends the 'C' off frame and resets modeOnSent, so the next frame after a
                // reconnect sends 'C' on again.
                sendMode(false);
                service.stateHandler.obtainMessage(0, 0, 0).sendToTarget();
            }
        }

        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService uart = g.getService(UART_SERVICE);
            if (uart == null) {
                return;
            }
            BluetoothGattCharacteristic tx = uart.getCharacteristic(UART_TX);
            if (tx != null) {
                // Enabling notification locally is not enough on its own; the descriptor write
                // below tells the pad to send.
                g.setCharacteristicNotification(tx, true);
                BluetoothGattDescriptor descriptor = tx.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // When the descriptor write is queued, the mode write waits for
                    // onDescriptorWrite, since Android GATT runs one operation at a time. When the
                    // descriptor or the write is missing, the mode is written here at once.
                    if (g.writeDescriptor(descriptor)) {
                        return;
                    }
                }
            }
            updateUartMode();
        }

        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The write status is not checked; the mode is written even if the descriptor write
            // failed.
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                updateUartMode();
            }
        }

        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (UART_TX.equals(characteristic.getUuid())) {
                onFrame(characteristic.getValue());
            }
        }
    };

    public BleGamepad(FloatingWindow service) {
        this.service = service;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Scans for a pad; mode 1 connects to the first one found, 0 only reports what is seen.
     */
    public void startScan(int mode) {
        // With Bluetooth off, the UI is asked to turn it on and no scan starts; connectAfterScan
        // keeps its old value.
        if (adapter == null || !adapter.isEnabled()) {
            service.hostHandler.obtainMessage(GamepadBroadcastHandler.ACTION, "request_bluetooth_event").sendToTarget();
            return;
        }
        connectAfterScan = (mode != 0);
        // A second call restarts the scan and the timeout, so the 10 s count from the latest call.
        if (scanning) {
            adapter.stopLeScan(scanCallback);
        }
        scanning = true;
        adapter.startLeScan(scanCallback);
        handler.removeCallbacks(scanTimeout);
        handler.postDelayed(scanTimeout, SCAN_PERIOD);
    }

    /** ble_scan_cancel_event. */
    public void cancelScan() {
        stop();
        sendResult(RESULT_CANCELLED, null);
    }

    void onDeviceFound(BluetoothDevice found) {
        // Devices with a null or non-matching name are dropped before any result is sent.
        if (found == null || !DeviceUtils.isGamepadName(found.getName())) {
            return;
        }
        sendResult(RESULT_FOUND, found.getName());
        // The scanning check stops a late callback after stop() from opening a second connection.
        if (scanning && connectAfterScan) {
            stop();
            connect(found);
        }
    }

    void connect(BluetoothDevice target) {
        // A previous GATT client is closed, not disconnected, before the new attempt.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        device = target;
        // autoConnect false makes a direct connection attempt.
        gatt = target.connectGatt(service, false, gattCallback);
    }

    /**
     * check_ble_profile: answers with the bonded pad, if any. Without the hall's own link, a bonded
     * pad is the system-paired one, which the daemon reads itself (x9, Bluetooth, system link).
     */
    public void checkProfile() {
        BluetoothDevice bonded = findBondedPad();
        if (bonded != null) {
            DeviceState.bonded = true;
            DeviceState.deviceName = bonded.getName();
            DeviceState.deviceMac = bonded.getAddress();
            // While the hall's own link is up, the connected link's values stay; otherwise the
            // system-paired pad is reported as the one in use.
            if (!DeviceState.connected) {
                DeviceState.x9 = true;
                DeviceState.x9Type = 1;
                DeviceState.x9EtCm = 0;
            }
            sendResult(RESULT_BONDED, bonded.getName());
        } else {
            DeviceState.bonded = false;
            if (!DeviceState.connected) {
                DeviceState.x9 = false;
            }
            sendResult(RESULT_NOT_BONDED, null);
        }
        // The ALL broadcast pushes the updated DeviceState to the UI after the result.
        service.hostHandler.sendEmptyMessage(GamepadBroadcastHandler.ALL);
    }

    BluetoothDevice findBondedPad() {
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices == null) {
            return null;
        }
        // Returns the first bonded device with a pad name, in the set's iteration order.
        for (BluetoothDevice candidate : devices) {
            if (candidate != null && DeviceUtils.isGamepadName(candidate.getName())) {
                return candidate;
            }
        }
        return null;
    }

    /** Connects again to the last pad, else to the bonded one. */
    public void reconnect() {
        // The last connected pad is preferred, even if it is no longer bonded.
        BluetoothDevice target = device != null ? device : findBondedPad();
        if (target != null) {
            connect(target);
        }
    }

    /** Raw UART reports while forced, mapped or forwarded; HID mode otherwise. */
    public void updateUartMode() {
        if (gatt == null) {
            return;
        }
        BluetoothGattService uart = gatt.getService(UART_SERVICE);
        if (uart == null) {
            return;
        }
        BluetoothGattCharacteristic rx = uart.getCharacteristic(UART_RX);
        if (rx == null) {
            return;
        }
        // For example, forceUart false, mapping off and raw forwarding on gives uartMode true, so
        // {0x55, 1} is written.
        boolean uartMode = DeviceState.forceUart || mappingEnabled || rawForwarding;
        rx.setValue(new byte[]{0x55, (byte) (uartMode ? 1 : 0)});
        // The result of the write is not checked.
        gatt.writeCharacteristic(rx);
    }

    public void setMappingEnabled(boolean enabled) {
        mappingEnabled = enabled;
        if (!enabled) {
            // When mapping is turned off, the 'C' off frame is sent before the pad goes back to
            // HID mode.
            sendMode(false);
        }
        updateUartMode();
    }

    /** start_sgame_training / end_sgame_training. */
    public void setRawForwarding(boolean forward) {
        rawForwarding = forward;
        updateUartMode();
    }

    void onFrame(byte[] value) {
        if (value == null) {
            return;
        }
        // Any frame marks data as flowing, whether or not it is forwarded anywhere.
        AppState.dataOn = 1;
        if (rawForwarding) {
            // The broadcast gets its own copy of the frame bytes.
            service.hostHandler.obtainMessage(GamepadBroadcastHandler.RAW, value.clone()).sendToTarget();
        }
        if (mappingEnabled && service.keyMapping != null) {
            sendMode(true);
            // The frame is 'A' plus up to 32 data bytes; a 20-byte notification fills bytes 1 to
            // 20 and leaves 21 to 32 zero, while longer ones are cut at 32.
            byte[] dst = new byte[33];
            dst[0] = 65;// 'A'
            System.arraycopy(value, 0, dst, 1, Math.min(value.length, 32));
            service.keyMapping.put33(dst);
        }
    }

    void sendMode(boolean on) {
        // Repeated calls with the same state send nothing, so onFrame can call this for every
        // frame.
        if (on == modeOnSent) {
            return;
        }
        modeOnSent = on;
        if (service.keyMapping != null) {
            byte[] dst = new byte[33];
            dst[0] = 67;// 'C'
            dst[1] = (byte) (on ? 1 : 0);
            // Byte 1 carries on or off and byte 2 the source; the remaining bytes stay zero.
            dst[2] = 1;
            service.keyMapping.put33(dst);
        }
    }

    void sendResult(int event, String name) {
        // name is null for results without a device, such as CANCELLED or NOT_FOUND.
        service.hostHandler.obtainMessage(GamepadBroadcastHandler.BLE_RESULT, event, 0, name).sendToTarget();
    }

    /** Stops a running scan. */
    public void stop() {
        // The timeout is removed even when no scan is running.
        handler.removeCallbacks(scanTimeout);
        if (scanning && adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        scanning = false;
    }

    public void close() {
        stop();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }
}
