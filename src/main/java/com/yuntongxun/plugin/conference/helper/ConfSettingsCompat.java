/*
 * Two static helpers: one checks whether draw-over-apps is granted, the other opens this app's
 * page for granting it.
 */
package com.yuntongxun.plugin.conference.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The floating-window (draw over other apps) permission: whether it is granted, and the system
 * page that grants it.
 */
public class ConfSettingsCompat {

    public static boolean canDrawOverlays(Context context) {
        // Before Android M the permission is granted at install. The short circuit also keeps
        // Settings.canDrawOverlays, which arrived in that release, from being called on older
        // systems.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void manageDrawOverlays(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // The context may not be an Activity, and a non-Activity context needs NEW_TASK to start
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
