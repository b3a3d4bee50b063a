/*
 * Sends every call to android.util.Log after normalising the tag, so all output shares the RongXin
 * prefix, and logs a null message as the text "null".
 */
package com.yuntongxun.plugin.common.common.utils;

import android.util.Log;

/**
 * Log wrapper of the plugins: every tag carries the "RongXin." prefix; a call without a tag uses
 * the default tag.
 */
public class LogUtil {

    public static final String TAG = "RongXin";

    public static String getLogUtilsTag(Class<?> clazz) {
        // A null class gives "RongXin."; otherwise the result is, for example,
        // "RongXin.FileUtils".
        return clazz == null ? TAG + "." : TAG + "." + clazz.getSimpleName();
    }

    private static String tag(String tag) {
        if (tag == null || tag.length() == 0) {
            return TAG;
        }
        // A tag that already starts with RongXin is kept, so tags from getLogUtilsTag are not
        // prefixed twice: "Foo" becomes "RongXin.Foo", "RongXin.Foo" stays as it is, and null or
        // "" become "RongXin".
        return tag.startsWith(TAG) ? tag : TAG + "." + tag;
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(String tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        Log.e(tag(tag), text(msg), tr);
    }
}
