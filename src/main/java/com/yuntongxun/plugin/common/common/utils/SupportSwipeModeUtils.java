/*
 * Answers from the OS version alone: true on API level 19 (KitKat) and later.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Build;

/**
 * Whether screens may be closed by swiping from the left edge (needs a translucent window,
 * KitKat on).
 */
public class SupportSwipeModeUtils {

    public static boolean isEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
