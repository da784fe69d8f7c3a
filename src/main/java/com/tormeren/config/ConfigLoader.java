package com.tormeren.config;

import android.content.Intent;

public class ConfigLoader {
    public static long lastTime = 0;
    public static boolean enabled = false;
    public static boolean x9Ready = false;
    public static boolean rootFlag = false;
    public static boolean x9TypeFlag = false;
    public static int protocolVersion = 2;
    public static int otgState = 0;
    public static boolean dataOn = false;
    public static boolean x9Connected = false;

    public static int gameId = -1;

    public static int bondState = -1;
    public static String pkgName = "";

    public static String action = "";
    public static int deviceMac = -1;
    public static int orientation = 0;
    public static String deviceId = "0";
    public static boolean debugMode = false;
    // 大厅正在退出
    public static boolean exiting = false;
    public static String lastMessage = "";

    public static int screenWidth = 1280;
    public static int screenHeight = 720;
    public static float scaleFactor = 1.0f;
    public static float baseDpi = 160.0f;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;

    public static String configFileName = "acme-user-config";
    public static String userName = "demo_user";
    public static String userKey = "YOUR_PASSWORD";
    public static String createConfigUrl = "http://www.acme.example/apiv3_4.php?action=createConfig&uid=%s&gid=%s&os=android&fileName=%s&fileUUID=%s";

    public static int lastX9Index = -1;
    public static int lastRootIndex = -1;

    /**
     * Copies the extras into RuntimeState; ints missing from the intent default to -1 (otg and
     * dataon to 0), booleans to false, and strings to null.
     */
    public static void loadFromIntent(Intent intent) {
        RuntimeState.x9 = intent.getIntExtra("x9", -1);
        RuntimeState.driver = intent.getIntExtra("driver", -1);
        RuntimeState.root = intent.getIntExtra("root", -1);
        RuntimeState.x9Ty = intent.getIntExtra("x9ty", -1);
        RuntimeState.x9EtCm = intent.getIntExtra("x9etcm", -1);
        RuntimeState.otg = intent.getIntExtra("otg", 0);
        RuntimeState.dataOn = intent.getIntExtra("dataon", 0);
        RuntimeState.connected = intent.getBooleanExtra("connect", false);
        RuntimeState.bonded = intent.getBooleanExtra("bond", false);
        // getStringExtra returns null when the extra is absent, so these fields may become null
        // despite their "" defaults.
        RuntimeState.deviceName = intent.getStringExtra("name");
        RuntimeState.deviceMac = intent.getStringExtra("mac");
        RuntimeState.gamepadVersion = intent.getStringExtra("gver");
        // x9Status is only written when x9 is not -1, so an absent x9 keeps its prior
        // value.
        if (RuntimeState.x9 != -1) {
            RuntimeState.x9Status = RuntimeState.x9;
        }
        // x9TyState takes x9Ty for any value except 1.
        if (RuntimeState.x9Ty != 1) {
            RuntimeState.x9TyState = RuntimeState.x9Ty;
        }
    }
}
