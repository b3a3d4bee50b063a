/*
 * Keeps a static map from tag to the shown window, so a window added with show can be found with
 * get and removed with destroy from anywhere; each tag holds at most one window.
 */
package com.yuntongxun.plugin.conference.view.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A view floating above other windows, kept by tag while it is shown.
 */
public class FloatWindow {

    /**
     * An entry lives from a successful show until destroy under the same tag.
     */
    private static final Map<String, FloatWindow> windows = new HashMap<>();

    private final WindowManager windowManager;
    private final View view;

    private FloatWindow(WindowManager windowManager, View view) {
        this.windowManager = windowManager;
        this.view = view;
    }

    /**
     * The window shown under this tag, or null when none is.
     */
    public static FloatWindow get(String tag) {
        return windows.get(tag);
    }

    /**
     * Shows the view at the top right under the tag, replacing any window shown under it.
     */
    public static FloatWindow show(Context context, String tag, View view, int width, int height) {
        // Removes any earlier window under the tag first, so the map never loses track of a view
        // still attached.
        destroy(tag);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
        // older releases use TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(view, params);
        FloatWindow window = new FloatWindow(windowManager, view);
        // Stored only after addView returns, so a failing addView leaves no entry.
        windows.put(tag, window);
        return window;
    }

    public static void destroy(String tag) {
        // Removed from the map before the view is removed; a tag with no window does nothing.
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            window.windowManager.removeView(window.view);
        }
    }

    public View getView() {
        return view;
    }
}
