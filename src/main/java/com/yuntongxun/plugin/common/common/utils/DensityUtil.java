/*
 * Converts between dp and pixels using the display density of the given context's resources. The
 * one-argument dip2px takes its context from RongXinApplicationContext, so that context must
 * already be set.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

/**
 * dp/px conversions; the one-argument forms use the application context.
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        return dip2px(RongXinApplicationContext.getContext(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3.3 dp at
        // density 2 gives 6.6 + 0.5 = 7.1, so 7.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    /**
     * The size in whole pixels, at least 1 for a positive size.
     */
    public static int getMetricsDensity(Context context, float dpValue) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
        // The float from applyDimension is truncated. 0.3 dp at density 1 truncates to 0 and is
        // raised to 1, so a positive size never vanishes.
        return px == 0 && dpValue > 0 ? 1 : px;
    }

    public static int getDisplayMetrics(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Math.round also rounds negative values to the nearest pixel, where dip2px's +0.5 would
        // turn -6.6 into -6.
        return Math.round(dpValue * metrics.density);
    }
}
