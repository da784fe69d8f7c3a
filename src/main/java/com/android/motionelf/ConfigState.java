/*
 * Static flags with no logic of their own; each field starts at zero, false or the empty string
 * until assigned.
 */
package com.android.motionelf;

/**
 * Flags set while SensorConfigLoader reads a game's cfg.
 */
public class ConfigState {
    public static byte configByte = 0;
    public static boolean configSwitch = false;
    public static boolean hasExtendedCode = false;
    public static boolean hasSpecialCode = false;
    public static boolean noPrimary = false;
    public static boolean configFlag = false;
    public static int keyMode = 0;
    public static String configText = "";
}
