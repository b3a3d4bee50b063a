/*
 * Inflates a title with both a switch and a check box, then shows exactly one of them according to
 * the confItemAccessory attribute. The accessors act on their control directly, whichever one is
 * visible. The check-state and listener methods without CheckBox in their name all use the switch.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * Settings row: a title and, at its end, an on/off switch or a check box (attribute
 * confItemAccessory: switch or checkbox).
 */
public class ConfSettingItem extends LinearLayout {

    private final TextView titleView;
    private final CompoundButton switchButton;
    private final CheckBox checkBox;

    public ConfSettingItem(Context context) {
        this(context, null);
    }

    public ConfSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ytx_conf_setting_item, this, true);
        titleView = findViewById(R.id.conf_setting_title);
        switchButton = findViewById(R.id.conf_setting_switch);
        checkBox = findViewById(R.id.conf_setting_checkbox);
        // attrs is null when the one-argument constructor is used; the title is then empty and the
        // switch is shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfSettingItem);
        titleView.setText(a.getString(R.styleable.ConfSettingItem_confItemTitle));
        // Only the value 1 selects the check box; 0, any other value, or a missing attribute gives
        // the switch.
        boolean isCheckBox = a.getInt(R.styleable.ConfSettingItem_confItemAccessory, 0) == 1;
        // Recycled right after the reads, since a TypedArray must not be used once it has been
        // returned.
        a.recycle();
        switchButton.setVisibility(isCheckBox ? View.GONE : View.VISIBLE);
        checkBox.setVisibility(isCheckBox ? View.VISIBLE : View.GONE);
    }

    public void setCheck(boolean checked) {
        switchButton.setChecked(checked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public boolean isSwitchChecked() {
        return switchButton.isChecked();
    }

    public boolean isToggleChecked() {
        return switchButton.isChecked();
    }

    public void setDoggleChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchButton.setOnCheckedChangeListener(listener);
    }

    public void setCheckBoxCheck(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }
}
