/*
 * A LinearLayout that reports each size change to one optional listener, passing only the new and
 * old heights.
 */
package com.yuntongxun.plugin.login.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class ResizeLayout extends LinearLayout {
    public interface OnResizeLayoutSizeChangedListener {
        void onLayoutResized(int h, int oldh);
    }

    private OnResizeLayoutSizeChangedListener l;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(
            int w,
            int h,
            int oldw,
            int oldh) {
        LogUtil.d("[onSizeChanged] w:" + w +
                ",h:" + h +
                ",oldw:" + oldw +
                ",oldh:" + oldh +
                ",Listener:" + l);
        // The listener runs before super.onSizeChanged and receives heights only. A change in
        // width alone still calls it, with h equal to oldh.
        if (null != l) {
            l.onLayoutResized(h, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnResizeLayoutSizeChangedListener(OnResizeLayoutSizeChangedListener listener) {
        l = listener;
    }

}
