/*
 * Holds screen metrics in static fields that default to a 1920x1080, 160 dpi screen until init
 * runs; the TV widgets and layouts read scale when they are built, so init must run before they
 * are inflated.
 */
package com.tormeren.common;

import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenConfig {
    public static int screenWidth = 1920;
    public static int screenHeight = 1080;
    public static int defaultHeight = 1080;
    public static float densityDpi = 160;
    public static float scale = 1.0f;
    public static float fontScale = 1.0f;
    public static float dpiRatio = 1.0f;

    public static void init(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Forces landscape order, so a 720x1280 portrait reading is stored as 1280x720.
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        ScreenConfig.densityDpi = dm.densityDpi;
        // Example: 1280 wide at 320 dpi gives scale 0.667, fontScale 0.333 and dpiRatio 1.333.
        scale = 1.0f * screenWidth / 1920.0f;
        fontScale = scale * 160 / densityDpi;
        dpiRatio = densityDpi / 240;

        Log.e("screen init", "initializeDisplay[" + densityDpi + "]" + screenWidth + ";" + screenHeight + ";" + scale + ";" + fontScale);
    }

}
