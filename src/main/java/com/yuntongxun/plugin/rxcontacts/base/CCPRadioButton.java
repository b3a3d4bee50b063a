/*
 * A Button that keeps its own checked flag and shows it through the selected state and the text
 * color. setChecked updates selection, drawables and color only when the value actually changes.
 * setViewText sets the text, then reapplies text size, centering and the color for the current
 * state. The listener field is assigned by CCPNavigationView, and its interface declares no
 * methods.
 */
package com.yuntongxun.plugin.rxcontacts.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Checkable;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.rxcontacts.R;

public class CCPRadioButton extends Button implements Checkable {

    private boolean checkable;
    private boolean checked;
    private OnCCPRadioButtonListener listener;

    /**
     * Unlike the other constructors, this one leaves checkable false.
     */
    public CCPRadioButton(Context context) {
        super(context);
    }

    public CCPRadioButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public CCPRadioButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        checkable = true;
    }

    public final void setOnCCPRadioButtonListener(OnCCPRadioButtonListener ccpRadioButtonListener) {
        listener = ccpRadioButtonListener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Equal values return early, so repeated calls do not refresh the drawable state or
        // recolor.
        if (this.checked != checked) {
            this.checked = checked;
            // setSelected drives selected-state drawables, and refreshDrawableState redraws them
            // for the new flag.
            setSelected(checked);
            refreshDrawableState();
            if (this.checked)
                setTextColor(getResources().getColor(R.color.contact_gray));
            else
                setTextColor(getResources().getColor(R.color.yhc_highlight));
        }
    }

    @Override
    public void toggle() {

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public final void setViewText(CharSequence text) {
        setText(text);
        applyTextStyle();
    }

    /**
     * This sets the color that matches the checked state: contact_gray when checked and
     * yhc_highlight when unchecked.
     */
    private void applyTextStyle() {
        DensityUtil.dip2px(getContext(), 2.0F);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.BasicTextSize));
        setTextColor(getResources().getColor(checked ? R.color.contact_gray : R.color.yhc_highlight));
        setGravity(Gravity.CENTER);
    }

    public final void setViewText(int resId) {
        setText(resId);
        applyTextStyle();
    }

    public static abstract interface OnCCPRadioButtonListener {

    }
}
