/*
 * Popup window subclass whose constructor sets up the background and outside touches, leaving size
 * and focus to the caller.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window with a transparent background, so a touch outside it (or back, when focusable)
 * closes it.
 */
public class CCPPopupWindow extends PopupWindow {

    public CCPPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Transparent background, since PopupWindow needs a background drawable to react to
        // outside touches.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
