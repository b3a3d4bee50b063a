/*
 * Wraps Android logging so each message is prefixed with a month-day time stamp, the thread name
 * and the calling file, line and method. debug and info are skipped when the static enabled flag
 * is false; error always logs.
 */
package com.yuntongxun.plugin.conference.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LDLogger {
    public static boolean enabled = true;
    /**
     * Shared by all threads; formatMessage is synchronized so only one thread uses it at a time.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ms");

    public LDLogger() {
    }

    private static synchronized String formatMessage(String msg) {
        Date nowtime = new Date();
        String needWriteMessage = timeFormat.format(nowtime);
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        // Index 4 skips the stack-capture frames, formatMessage itself and the debug/info/error
        // wrapper, so the location shown is the logger's caller; adding another wrapper layer
        // would shift it.
        StackTraceElement st = sts[4];
        return needWriteMessage + " [" + Thread.currentThread().getName() + ":" + st.getFileName() + ":" + st.getLineNumber() + ":" + st.getMethodName() + "()] " + msg + "\n";
    }

    public static void debug(String tag, String msg) {
        if(enabled) {
            android.util.Log.d(tag, formatMessage(msg));
        }

    }

    public static void info(String tag, String msg) {
        if(enabled) {
            android.util.Log.i(tag, formatMessage(msg));
        }

    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, formatMessage(msg));
    }
}
