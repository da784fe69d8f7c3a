package com.android.motionelf;

public class MotionelfUtil {
    /**
     * Run mode 3 (extended, PC emulators) instead of 2 (phones).
     */
    public static boolean isExtendedMode() {
        return AppState.isSimulator();
    }
}
