package com.android.motionelf;

/**
 * Gamepad and key-mapping driver state the service reports (FloatingWindow.sendDeviceInfo).
 */
public class DeviceState {
    // Key-mapping driver version reported by the daemon; 0 while not connected.
    public static int driver = 0;
    public static boolean x9 = false;
    // 0 the 2.4G USB dongle, 1 a Bluetooth pad.
    public static int x9Type = 0;
    // The Bluetooth pad's link: 0 paired in the system (the daemon reads it), 1 the hall's own link.
    public static int x9EtCm = 0;
    // 0 Bluetooth, 1 USB, 2 emulator socket.
    public static int connectMode = 0;
    public static boolean bonded = false;
    public static boolean connected = false;
    public static boolean notRooted = false;
    public static boolean forceUart = false;
    public static String deviceName = "";
    public static String deviceMac = "";
    public static String gamepadVersion = "";
}
