/*
 * Adds nothing to SwitchCompat; both constructors pass straight through, so the switch can be
 * built in code or inflated from layout XML.
 */
package com.yuntongxun.plugin.common.view.switchbtn;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the settings pages.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
