/*
 * Checks for read access to external storage before the picker queries the device's images, and
 * asks for it when it is missing. The answer to that request arrives later in the activity's
 * permission callback under REQUEST_STORAGE.
 */
package com.yuntongxun.plugin.gallery.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The picker reads the device's images: it asks for storage access first.
 */
public class PermissionsUtils {

    /**
     * The request code the activity receives back in its permission-result callback.
     */
    public static final int REQUEST_STORAGE = 0x101;

    /**
     * True when the storage permission is held; otherwise asks for it and returns false, and the
     * caller opens the picker again once it is granted.
     */
    public static boolean checkPermissions(Activity activity) {
        // With no activity there is nothing to ask with, so the check fails without asking.
        if (activity == null) {
            return false;
        }
        // Below Android M, permissions are granted at install, so only newer versions check at run
        // time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }
}
