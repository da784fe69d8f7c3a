package com.android.motionelf;

import android.os.Build;

/**
 * Build-wide switches and limits of the key-mapping service and the screens that share them.
 */
public class AppConfig {
    // One debug switch read under three names.
    public static boolean debugMode = false;
    public static boolean debug = debugMode;
    public static boolean DEBUG = debugMode;

    // Rotation and slide modes of the current floating settings (LocalResourceManager).
    public static boolean rotaEnabled = false;
    public static boolean slideEnabled = false;

    // The key-mapping driver version is checked once per start of the main page.
    public static boolean needVersionCheck = true;

    // Emulator host address; empty means the fixed host list of SocketClient.
    public static String simulatorIp = "";

    public static int usbBufferSize = 32;
    // Size of one config packet to the key-mapping daemon.
    public static int packetSize = 8;

    // One cfg line limit under four names.
    public static int maxConfigLines = 200;
    public static int maxCfgLines = maxConfigLines;
    public static int maxLines = maxConfigLines;
    public static int readLimit = maxConfigLines;

    // Screen fractions are sent to the daemon as 256 * value * coordScale.
    public static float coordScale = 1.0f;

    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        int start = (str.charAt(0) == '-') ? 1 : 0;
        if (start == str.length()) {
            return false;
        }
        for (int i = start; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isX86() {
        return CpuInfo.isX86();
    }

    /**
     * Aquazloop boxes carry their own key-mapping driver build.
     */
    public static boolean isAquazloop() {
        String name = (Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT).toLowerCase();
        return name.contains("aquazloop");
    }

    /**
     * Cloud sync of key configs through UpYun storage (ActivityUpYunSync) unless the X5 web core
     * is ready for the web sync page.
     */
    public static boolean useUpYunSync() {
        return !com.tencent.smtt.sdk.QbSdk.isTbsCoreInited();
    }
}
