/*
 * A LinearLayout that tells one optional listener each time it lays out its children.
 */
package com.yuntongxun.plugin.im.common.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class OnLayoutChangedLinearLayout extends LinearLayout {
    public OnLayoutChangedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OnLayoutChangedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The callback runs after super.onLayout, so children already have their new positions,
        // and it fires on every layout pass whether or not changed is true.
        if(listener != null) {
            listener.onLayoutChanged();
        }
    }

    public interface OnLayoutChangedListener {
        void onLayoutChanged();
    }

    /**
     * Only one listener is held; the setter replaces any earlier one, and since the field is
     * public it can also be assigned directly.
     */
    public OnLayoutChangedListener listener;

    public void  setOnChattingLayoutChangedListener(OnLayoutChangedListener listener) {
        this.listener = listener;
    }
}
