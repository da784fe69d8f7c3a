package com.android.motionelf;

/**
 * Key-mapping switches shared by the service and its receivers.
 */
public class MappingState {
    // True while mapping is paused (test mode, own screens).
    public static boolean suspended = false;
    public static boolean mouseEnabled = false;
    // 0 and 2 map the gamepad; the OTG mode (set_otg_mode) is stored here.
    public static int inputMode = 0;
}
