/*
 * Two independent static calls. hasPermissions answers whether every permission is already
 * granted. requestPermissions asks the system through the host without checking first.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. The result comes back to the host's
 * onRequestPermissionsResult with the given request code.
 */
public class EasyPermissionsEx {

    private static final String TAG = LogUtil.getLogUtilsTag(EasyPermissionsEx.class);

    public static boolean hasPermissions(Context context, String... perms) {
        // Below API level M permissions are granted at install, so the check always passes; an
        // empty list also gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * host is an Activity (or an Activity context) or a support Fragment; anything else is logged
     * and ignored.
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        LogUtil.d(TAG, "requestPermissions " + requestCode + ": " + rationale);
        // Fragment is tested first so that the fragment's own onRequestPermissionsResult receives
        // the result, not its activity's. The rationale is only logged, never shown.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else {
            LogUtil.e(TAG, "requestPermissions: host is neither an Activity nor a Fragment " + host);
        }
    }
}
