package com.tormeren.config;

/**
 * Static state filled from intents by ConfigLoader.loadFromIntent; -1 marks an unknown value.
 */
public class RuntimeState {
    public static int driver = 0;
    public static int reserved = 0;
    public static int x9 = -1;
    public static int root = -1;
    public static int x9Ty = -1;
    public static int x9EtCm = -1;
    public static int otg = 0;
    public static int dataOn = 0;
    public static int x9Status = -1;
    public static int x9TyState = -1;
    public static boolean bonded = false;
    public static boolean connected = false;
    public static String deviceName = "";
    public static String deviceMac = "";
    public static String gamepadVersion = "";
    // status 广播的 ty 字段
    public static int ty = 0;
    public static boolean initialized = false;
    // keypad_report 的 type: 手柄按键 (KEYCODE_BUTTON_*) / 其他按键
    public static final int BUTTON_TYPE = 1;
    public static final int KEY_TYPE = 2;
}
