/*
 * Sets the status bar's colour for an activity, either as a black tint over content drawn beneath
 * the bar or as a solid colour darkened toward black. It also reads the bar height from the
 * platform's dimension resource. blend builds the tint and mix the darkened colour; both clamp
 * alpha to 0..1 first.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and transparency, and its height for views drawn under it.
 */
public class SystemBarHelper {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lets the content draw under the status bar, which is tinted black at the given alpha. */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(blend(Color.BLACK, alpha));
    }

    public static void setStatusBarAlpha(Activity activity, float alpha) {
        immersiveStatusBar(activity, alpha);
    }

    /** Paints the status bar with color, darkened by black at the given alpha. */
    public static void setStatusBarColor(Activity activity, int color, float alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mix(color, alpha));
    }

    private static int blend(int color, float alpha) {
        // Alpha becomes the colour's alpha channel: 0.5 gives round(127.5) = 128, so black becomes
        // 0x80000000.
        int a = Math.round(255 * Math.max(0f, Math.min(1f, alpha)));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    private static int mix(int color, float alpha) {
        float keep = 1 - Math.max(0f, Math.min(1f, alpha));
        // Each channel is scaled by 1 - alpha: red 200 with alpha 0.25 becomes 150.
        int r = Math.round(Color.red(color) * keep);
        int g = Math.round(Color.green(color) * keep);
        int b = Math.round(Color.blue(color) * keep);
        // The result is opaque unless the input was fully transparent, which stays transparent.
        return Color.argb(Color.alpha(color) == 0 ? 0 : 0xFF, r, g, b);
    }
}
