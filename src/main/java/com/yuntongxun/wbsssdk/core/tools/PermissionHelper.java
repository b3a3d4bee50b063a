/*
 * Checks that the host app's package declares the permissions the SDK needs, grouped into a base
 * set, an audio set and a camera set. The public methods choose which groups to check, and both go
 * through checkPermission. checkPermission compares a group against the package's
 * requested-permission list and throws a RuntimeException naming every absent one. Only
 * declaration in the package info is tested, not whether the permission has been granted at
 * runtime.
 */
package com.yuntongxun.wbsssdk.core.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.yuntongxun.wbsssdk.utils.ECWbssLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述:SDK权限分割治理
 */

public class PermissionHelper {
    private static final String TAG = ECWbssLogger.getLogger(PermissionHelper.class);

    private  static final String[] requiredPermissions =
            new String[]{
                    "android.permission.INTERNET",
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_WIFI_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
            };

    private static final String[] requiredPermissionsMedia =
            new String[]{
                    "android.permission.RECORD_AUDIO",
                    "android.permission.MODIFY_AUDIO_SETTINGS",
            };

    private static final String[] requiredPermissionsVideo =
            new String[]{
                    "android.permission.CAMERA",
            };

    /**
     * The audio set is required, and its failure reaches the caller. The camera set is checked
     * only when capture is supported, and its failure is only logged, so a package without the
     * camera permission still passes.
     */
    public static void checkMediaPermission(Context context, boolean isSupportCapture) throws Exception {
        checkPermission(context, requiredPermissionsMedia);
        if(isSupportCapture) {
            try {
                checkPermission(context, requiredPermissionsVideo);
            } catch (Exception ex) {
                ECWbssLogger.printErrStackTrace(TAG, ex, "get Exception on check PermissionsVideo");
            }
        }
    }

    public static void checkNormalPermission(Context context) throws Exception {
        checkPermission(context, requiredPermissions);
    }

    private static void checkPermission(Context context, String[] required) throws Exception {
        PackageInfo packageInfo = getPackageInfo(context);
        // Sized to the requested count, or to zero when the package declares no permissions; in
        // that case every required entry ends up missing.
        Map<String, Boolean> permissions = new HashMap<String, Boolean>(packageInfo.requestedPermissions == null ? 0 : packageInfo.requestedPermissions.length);
        if (packageInfo.requestedPermissions != null) {
            String[] requested = packageInfo.requestedPermissions;
            int requestedCount = requested.length;

            for (int i = 0; i < requestedCount; ++i) {
                String requestedPermission = requested[i];
                // Only the keys matter; the map serves as a set for the containsKey lookups below.
                permissions.put(requestedPermission, Boolean.valueOf(true));
            }
        }

        List<String> missing = new LinkedList<String>();
        String[] checked = required;
        int requiredCount = required.length;

        for (int j = 0; j < requiredCount; ++j) {
            String permission = checked[j];
            if (!permissions.containsKey(permission)) {
                missing.add(permission);
            }
        }

        // All missing names are gathered before throwing, so one message such as "Your app is
        // missing the following required permissions: android.permission.CAMERA" lists each gap at
        // once.
        if (!missing.isEmpty()) {
            StringBuilder builder = new StringBuilder("Your app is missing the following required permissions:");
            Iterator iterator = missing.iterator();
            while (iterator.hasNext()) {
                String missingPermission = (String)iterator.next();
                builder.append(' ').append(missingPermission);
            }
            throw new RuntimeException(builder.toString());
        }
    }

    private static PackageInfo getPackageInfo(Context context) throws Exception {
        // Asks the package manager for this app's own package with a fixed flags value; a lookup
        // failure propagates as the declared Exception.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 4100);
    }

}
