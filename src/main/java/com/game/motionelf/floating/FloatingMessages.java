package com.game.motionelf.floating;

/**
 * Options of the current game's key config as ConfigReader reads them (cfg lines 230-233), and
 * the overlay flags shared with the hall screens.
 */
public class FloatingMessages {
    // a type 12 (mouse) key is mapped
    public static boolean hasMouseKey = false;
    // cfg line 230: control mode byte
    public static int controlMode = 0;
    // cfg line 231: option flag
    public static boolean optionEnabled = false;
    // cfg line 232: option state (0 or 1)
    public static int optionState = 0;
    // cfg line 233: tip text of the config, also the help menu hint
    public static String tipText = "";
    // last text shown by the key indicator
    public static String currentMessage = "";
    // the 234 line of the current config was last switched on (VisibilityHandler)
    public static boolean active = false;
    // the overlay permission is missing (set by the hall, ActivityMotionelf)
    public static boolean noPermission = false;
    // the float ball is turned off in the settings: the key indicator is shown instead
    public static boolean floatingIcon = false;
}
