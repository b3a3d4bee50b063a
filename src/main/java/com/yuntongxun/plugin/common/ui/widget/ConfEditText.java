/*
 * Text field that shows its activated state from the public focused flag. The owner sets focused
 * and then calls refreshFocusState, since changing the flag alone redraws nothing.
 */
package com.yuntongxun.plugin.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field of the conference and account forms; it shows itself activated while focused.
 */
public class ConfEditText extends AppCompatEditText {

    /** Whether the field has the focus, as its owner last set it. */
    public boolean focused;

    public ConfEditText(Context context) {
        super(context);
    }

    public ConfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the focused state that was set in focused. */
    public void refreshFocusState() {
        setActivated(focused);
    }
}
