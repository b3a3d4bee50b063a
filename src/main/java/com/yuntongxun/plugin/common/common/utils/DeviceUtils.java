/*
 * Classifies the device by Build.MANUFACTURER, lower-cased so the match ignores case. The ROM_EMUI
 * names are tested before ROM_MIUI, and any other value, including a missing one, gives ROM_OTHER.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Build;

/**
 * The phone's system flavour, which decides the push service to use.
 */
public class DeviceUtils {

    public static final int ROM_OTHER = 0;
    public static final int ROM_MIUI = 1;
    public static final int ROM_EMUI = 2;

    public static int getRomType() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return ROM_EMUI;
        }
        if (manufacturer.contains("xiaomi")) {
            return ROM_MIUI;
        }
        return ROM_OTHER;
    }
}
