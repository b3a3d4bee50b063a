package com.yuntongxun.plugin.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field of the conference and account forms.
 */
public class ConfEditText extends AppCompatEditText {

    public ConfEditText(Context context) {
        super(context);
    }

    public ConfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
