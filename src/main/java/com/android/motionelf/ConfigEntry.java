package com.android.motionelf;

/**
 * One on-screen hint of a loaded cfg: a key (type | 0x40, code) or a stick (type 16/17).
 */
public class ConfigEntry {
    public int type;
    public int code;
    public int interval;
    public float x;
    public float y;
    // Stick radius for sticks, 1.0 for keys.
    public float alpha;
    public String colorStr;
    public boolean isLongTap;
}
