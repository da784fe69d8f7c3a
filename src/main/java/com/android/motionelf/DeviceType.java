package com.android.motionelf;

/**
 * Type of the USB gamepad receiver; 0 is the 2.4G receiver 04B4:2410.
 */
public class DeviceType {
    public static int defaultType = 0;
}
