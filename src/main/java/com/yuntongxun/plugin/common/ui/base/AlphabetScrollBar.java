/*
 * Fills in VerticalScrollBar's hooks for the contact lists. initLetters supplies the letters
 * together with the popup size and line spacing, and getFloatLayoutId names the layout of the
 * floating letter box.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.plugin.common.R;

/**
 * Letter index bar of the contact lists: "↑", A to Z and "#"; the touched letter shows in a
 * floating box.
 */
public class AlphabetScrollBar extends VerticalScrollBar {

    public AlphabetScrollBar(Context context) {
        super(context);
    }

    public AlphabetScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLetters() {
        letters = new String[]{"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        popupSize = 79;
        lineSpacing = 1.3f;
    }

    @Override
    protected int getFloatLayoutId() {
        return R.layout.ytx_show_head_toast;
    }
}
