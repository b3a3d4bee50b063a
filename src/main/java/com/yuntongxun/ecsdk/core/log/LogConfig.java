/*
 * Keeps the application's custom engine log choice in two static fields and passes it, with the
 * log directory, to NativeInterface.setTraceFlag. setCustomLog stores the values and applies them
 * at once; init reapplies the stored values. setDebugMode changes only the Java side.
 */
package com.yuntongxun.ecsdk.core.log;

import android.content.Context;

import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;

import java.io.File;

/**
 * The engine's own log (ECDevice.setCLog) and the debug switch: the native trace is set before
 * each connection and whenever the application changes it.
 */
public final class LogConfig {

    private static boolean customLog;
    private static int customLevel;

    private LogConfig() {
    }

    public static void init() {
        NativeInterface.setTraceFlag(customLog, getLogDir(), customLevel, "", "", 0, 0);
    }

    public static void setCustomLog(boolean enabled, int level) {
        customLog = enabled;
        customLevel = level;
        init();
    }

    /** Debug logging of the Java side, switched on and off by a debug message. */
    public static void setDebugMode(boolean on) {
        SdkContext.isDebug = on;
        Logger2.setLevel(on ? Logger2.LEVEL_VERBOSE : Logger2.LEVEL_INFO);
    }

    static String getLogDir() {
        Context context = SdkContext.getContext();
        // Without a context there is no files directory, so the engine gets an empty directory
        // path.
        if (context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), "ecsdk_log");
        // The directory is created on first use under the app's private files folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
