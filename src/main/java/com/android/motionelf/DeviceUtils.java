package com.android.motionelf;

import android.os.Build;

public class DeviceUtils {
    /**
     * Bluetooth LE gamepads need API 18.
     */
    public static boolean getFeatureFlag() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Names the vendor's pads advertise under.
     */
    public static boolean isGamepadName(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        return lower.contains("tormeren") || lower.contains("x9") || lower.contains("motionelf") || lower.contains("gamepad");
    }
}
