/*
 * Logs where the log directory is and then applies LogConfig's stored trace settings to the
 * engine. getLogDir also creates the directory if it is missing, so it exists before the engine is
 * told about it.
 */
package com.yuntongxun.ecsdk.core.log;

/**
 * Sets up logging when the engine starts: the Java side logs everything in debug mode, and the
 * engine's trace is set from LogConfig.
 */
public final class LogInitializer {

    private static final String TAG = Logger2.getTag(LogInitializer.class);

    private LogInitializer() {
    }

    public static void init() {
        Logger2.d(TAG, "log dir %s", LogConfig.getLogDir());
        LogConfig.init();
    }
}
