/*
 * Calls Activity's hidden convertFromTranslucent by reflection to make a translucent window opaque
 * again. Any failure, such as a missing method or a blocked hidden API, is logged at debug level
 * and ignored.
 */
package com.yuntongxun.plugin.common.common;

import android.app.Activity;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * Switches an activity's window between opaque and translucent through the platform's hidden
 * Activity methods; where the platform lacks them nothing happens.
 */
public class SwipTranslucentMethodUtils {

    private static final String TAG = LogUtil.getLogUtilsTag(SwipTranslucentMethodUtils.class);

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
            LogUtil.d(TAG, "convertFromTranslucent not available: " + t);
        }
    }
}
