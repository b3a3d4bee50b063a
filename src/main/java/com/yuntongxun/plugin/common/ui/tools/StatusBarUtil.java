/*
 * Applies status bar styles to an activity's window. A solid colour goes through SystemBarHelper
 * with no darkening. The translucent style makes the bar transparent and lays the content out
 * under it, so those screens can pad their top by getStatusBarHeight. Dark icons are a separate
 * flag and combine with either style. setTranslucent, initStatusBar and prepareStatusBar make the
 * same call as setTranslucentStatus, and applyStatusBarStyle the same as setStatusBarDarkText.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles of the screens: a solid colour, a transparent bar over the content, and dark
 * icons for light pages.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        return SystemBarHelper.getStatusBarHeight(context);
    }

    public static void setColor(Activity activity, int color) {
        // Alpha 0 keeps the colour as given, except that any colour that is not fully transparent
        // is drawn opaque.
        SystemBarHelper.setStatusBarColor(activity, color, 0f);
    }

    /** Transparent status bar with the content drawn under it. */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because, while it is set, the system draws its own
        // tinted bar and setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void prepareStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    /** Dark status bar icons, for pages with a light top. */
    public static void setStatusBarDarkText(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Added to the existing flags rather than replacing them, so layout flags set by
            // setTranslucentStatus stay in force; below Android M nothing changes.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarDarkText(activity);
    }

    /** Transparent bar with dark icons, for white pages. */
    public static void setStatusBar(Activity activity) {
        setTranslucentStatus(activity);
        setStatusBarDarkText(activity);
    }
}
