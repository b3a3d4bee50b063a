/*
 * Thin wrappers over a context's Resources and over ContextCompat, which picks the drawable call
 * that suits the running API level.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resource look-ups.
 */
public class ResourceHelper {

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
