/*
 * Compares the device's API level with a given one; isLowerThan is always the exact negation of
 * isGreaterOrEqual.
 */
package com.yuntongxun.plugin.common.common;

import android.os.Build;

/**
 * Android version checks.
 */
public class SDKVersionUtils {

    public static boolean isGreaterOrEqual(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isLowerThan(int sdkInt) {
        return Build.VERSION.SDK_INT < sdkInt;
    }
}
