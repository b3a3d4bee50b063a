/*
 * check compares a list of permissions with those the package requests in its manifest and throws
 * a SecurityException naming the first one absent. The two checkPermissions variants only choose
 * the list. requestPermissions acts only from an Activity on API 23 or later, and asks for the
 * RUNTIME permissions that are declared but not yet granted.
 */
package com.yuntongxun.ecsdk.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permissions that the SDK needs: the application must declare them in its manifest
 * (checkPermissions throws otherwise), and the ones granted at run time are asked for when the
 * SDK is started from an Activity.
 */
public final class PermissionUtil {

    /**
     * Normal permissions, granted at install once declared.
     */
    private static final String[] BASE = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK
    };
    /**
     * Dangerous permissions, which on API 23 and later need the user's grant at run time.
     */
    private static final String[] RUNTIME = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private PermissionUtil() {
    }

    public static void checkPermissions(Context context) throws PackageManager.NameNotFoundException {
        check(context, BASE);
    }

    /** The base permissions and the one for recording; with video also the camera. */
    public static void checkPermissions(Context context, boolean video) throws PackageManager.NameNotFoundException {
        check(context, BASE);
        check(context, video ? RUNTIME : new String[]{Manifest.permission.RECORD_AUDIO});
    }

    private static void check(Context context, String[] permissions) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest declares none, which makes every
        // permission count as missing.
        List<String> declared = info.requestedPermissions == null
                ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                throw new SecurityException("Permission " + permission + " must be declared in AndroidManifest.xml");
            }
        }
    }

    /** Asks for the run-time permissions that are declared but not granted yet. */
    public static void requestPermissions(Context context) throws PackageManager.NameNotFoundException {
        // Below API 23, declared permissions are granted at install, and checkSelfPermission and
        // Activity.requestPermissions exist only from API 23.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return;
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        List<String> declared = info.requestedPermissions == null
                ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        List<String> missing = new ArrayList<String>();
        for (String permission : RUNTIME) {
            // Undeclared permissions are skipped because the system denies a request for them
            // outright.
            if (declared.contains(permission)
                    && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0);
        }
    }
}
