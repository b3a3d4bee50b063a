/*
 * Filters log calls against one static threshold. Each level method passes its Android priority to
 * print, which writes only when that priority is at or above the threshold. String.format runs
 * only when arguments are given. The threshold starts at VERBOSE, so everything is logged until
 * setLevel raises it.
 */
package com.yuntongxun.wbsssdk.utils;

import android.util.Log;

/**
 * Logger of the whiteboard SDK. Messages may carry String.format arguments; setLevel(99) silences
 * it (ECCoreControlManager does so when the manifest's SDK_LOG is off).
 */
public class ECWbssLogger {

    private static int level = Log.VERBOSE;

    /**
     * Builds a tag from a fixed prefix and the simple class name, e.g. WbssUIView gives
     * "ECWbss.WbssUIView".
     */
    public static String getLogger(Class<?> clazz) {
        return "ECWbss." + clazz.getSimpleName();
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void v(String tag, String msg, Object... args) {
        print(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    /**
     * Marks a listener notified on the UI thread.
     */
    public static void dSuccess(String tag) {
        d(tag, "notify ui success");
    }

    /**
     * Marks a notify dropped because no listener is set.
     */
    public static void dError(String tag) {
        e(tag, "notify ui failed, listener null");
    }

    /**
     * Marks a rejected request answered to its listener.
     */
    public static void dCallBack(String tag) {
        d(tag, "callback ui with error");
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg, Object... args) {
        // Same rule as print: ERROR passes while the threshold is ERROR or lower, so setLevel(99)
        // hides stack traces too.
        if (level <= Log.ERROR) {
            Log.e(tag, format(msg, args), tr);
        }
    }

    private static void print(int priority, String tag, String msg, Object... args) {
        if (priority >= level) {
            Log.println(priority, tag, format(msg, args));
        }
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is printed as given, so a literal % in it is never read as
        // a format specifier.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
