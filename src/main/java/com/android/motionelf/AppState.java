package com.android.motionelf;

/**
 * Runtime state of the key-mapping service: foreground package, screen metrics, rotation.
 */
public class AppState {
    public static String currentPackage = "";
    public static String lastPackage = "";
    public static boolean bleReconnect = false;
    // 1 while gamepad data flows to the daemon.
    public static int dataOn = 0;

    // Landscape screen size (long side as width), filled by FloatingWindow.initDisplayMetrics.
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int densityDpi = 0;
    public static int rotationType = 0;
    public static int flipState = 0;
    // Relative to a 1280 wide layout.
    public static float scale = 1.0f;
    public static float dpiScale = 1.0f;

    public static boolean isSimulator() {
        return CpuInfo.isX86();
    }

    /**
     * Recomputes the scale values from the stored screen size.
     */
    public static void refresh() {
        if (screenWidth > 0) {
            scale = ((float) screenWidth) * 1.0f / 1280.0f;
        }
        if (densityDpi > 0) {
            dpiScale = (scale * 160.0f) / ((float) densityDpi);
        }
    }
}
