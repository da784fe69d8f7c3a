package com.tormeren.common;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Keeps the display metrics of the running screen and hands them to ScreenConfig, so the TV
 * widgets scale against the 1920-wide design.
 */
public class DisplayUtil {
    public static DisplayMetrics metrics = null;
    public static float scale = 1.0f;
    public static float density = 1.0f;

    public static void setDisplayMetrics(DisplayMetrics dm) {
        metrics = dm;
        ScreenConfig.init(dm);
        scale = ScreenConfig.scale;
        density = dm.density;
    }

    public static void setMetrics(DisplayMetrics dm) {
        setDisplayMetrics(dm);
    }

    public static void setScreenMetrics(DisplayMetrics dm) {
        setDisplayMetrics(dm);
    }

    public static void applyMetrics(DisplayMetrics dm) {
        setDisplayMetrics(dm);
    }

    public static void setWindowManager(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        setDisplayMetrics(dm);
    }
}
