/*
 * Builds one line from android.os.Build fields, for example "manufacturer X, model Y, device Z,
 * sdk 28".
 */
package com.yuntongxun.plugin_smallvideo.util;

import android.os.Build;

/**
 * What the capture screen logs about the device.
 */
public class DeviceUtil {

    public static String getDeviceInfo() {
        return "manufacturer " + Build.MANUFACTURER + ", model " + Build.MODEL
                + ", device " + Build.DEVICE + ", sdk " + Build.VERSION.SDK_INT;
    }
}
