/*
 * Builds the two semicolon-joined strings the SDK reports about its host: the application's
 * package, version name and code, and the SDK's own build constants. Both methods are static and
 * keep no state.
 */
package com.yuntongxun.ecsdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECPackegeConfig;

/**
 * The client details that the SDK reports with the device: the application and the SDK build.
 */
public final class ClientInfoUtils {

    private ClientInfoUtils() {
    }

    /** "package;versionName;versionCode" of the application. */
    public static String getInnerInfo(Context context) {
        // With no context nothing can be looked up, so the result is an empty string.
        if (context == null) {
            return "";
        }
        String pkg = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            // Example: for versionName 2.1 and versionCode 21 the result is the package name
            // followed by ";2.1;21".
            return pkg + ";" + info.versionName + ";" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the manager cannot find still yields its bare name, with no version
            // fields.
            return pkg;
        }
    }

    /** The SDK's version name and code. */
    public static String getLibInfo(Context context) {
        return ECPackegeConfig.SDK_VERSION_NAME + ";" + ECPackegeConfig.SDK_VERSION_CODE_INT;
    }
}
