/*
 * A FrameLayout with no behaviour of its own; its two constructors allow creating it from code and
 * from an XML layout.
 */
package com.yuntongxun.plugin.im.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the chat screen that holds the list above the footer and its keyboard-height panels.
 */
public class KPSwitchRootFrameLayout extends FrameLayout {

    public KPSwitchRootFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
