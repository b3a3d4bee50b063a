/*
 * Keeps one static Context for the whole process and reads application-level values through it.
 * Every getter checks for a missing context and then returns "", false, 0 or null instead of
 * throwing. Callers before setContext, or after it is passed null, get those defaults.
 */
package com.yuntongxun.ecsdk.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application context that the SDK's client side keeps from ECDevice.initial until
 * ECDevice.unInitial, with the values read from the application's manifest.
 */
public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    /** Whether the application is built debuggable. */
    public static boolean isDebug() {
        // FLAG_DEBUGGABLE is set when the manifest marks the application debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** An integer <meta-data> of the application's manifest; 0 when it is not there. */
    public static int getIntValue(String key) {
        if (context == null) {
            return 0;
        }
        try {
            // The package's metadata is read again on each call; a missing key, or one whose value
            // is not an int, gives 0.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? 0 : metaData.getInt(key, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
