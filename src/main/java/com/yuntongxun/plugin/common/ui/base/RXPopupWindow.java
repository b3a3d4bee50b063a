/*
 * Popup window subclass that never takes focus and closes on an outside touch, with its size
 * chosen by the caller.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window that does not take focus and closes on a touch outside it.
 */
public class RXPopupWindow extends PopupWindow {

    public RXPopupWindow(View contentView, int width, int height) {
        // With focus off, the back key and the soft keyboard stay with the screen beneath.
        super(contentView, width, height, false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
