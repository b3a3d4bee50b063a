/*
 * Detects the soft keyboard from layout passes of the activity's content view. attach registers a
 * global-layout listener that compares the visible frame's bottom with the largest bottom seen so
 * far. It stores that gap in shared preferences as the keyboard height, sizes the panel root to
 * it, and reports show and hide changes. getKeyboardHeight reads the stored value back. detach
 * must get the very listener instance that attach returned.
 */
package com.yuntongxun.plugin.im.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.yuntongxun.plugin.common.common.utils.ECPreferences;

/**
 * Watches the window's visible height to tell whether the soft keyboard shows, and keeps the
 * last keyboard height so the footer panels open at that height.
 */
public class KeyboardUtil {

    private static final String KEY_KEYBOARD_HEIGHT = "kpswitch_keyboard_height";
    /**
     * Gaps of this many pixels or fewer count as no keyboard, so small changes of the visible
     * frame are not reported as a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static int getKeyboardHeight(Context context) {
        // 0 until attach's listener has seen a keyboard once; that listener is the only writer
        // shown.
        return ECPreferences.getSharedPreferences().getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    /**
     * Follows the keyboard of the activity's window; the panel root takes the keyboard's height.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final View panelRoot,
                                                                  final OnKeyboardShowingListener listener) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastShowing;
            private int maxBottom;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                // maxBottom keeps the tallest visible bottom as the keyboard-free position. It
                // starts at 0, so a keyboard already open on the first layout measures 0. Example:
                // max 1920, bottom 1100 gives 820, above 200, so the keyboard counts as showing.
                maxBottom = Math.max(maxBottom, r.bottom);
                int keyboardHeight = maxBottom - r.bottom;
                boolean showing = keyboardHeight > MIN_KEYBOARD_HEIGHT;
                if (showing) {
                    ECPreferences.getSharedPreferencesEditor().putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).commit();
                    ViewGroup.LayoutParams params = panelRoot.getLayoutParams();
                    // Relayout only when the height really changes, since requestLayout starts
                    // another layout pass and so another call of this method.
                    if (params != null && params.height != keyboardHeight) {
                        params.height = keyboardHeight;
                        panelRoot.requestLayout();
                    }
                }
                // The listener hears only changes, and the first state counted from is hidden.
                if (showing != lastShowing) {
                    lastShowing = showing;
                    if (listener != null) {
                        listener.onKeyboardShowing(showing);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
