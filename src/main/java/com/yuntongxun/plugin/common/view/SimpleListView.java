/*
 * A ListView that measures itself at the full height of all its rows rather than filling or
 * scrolling within a limited height. onMeasure keeps the width spec and replaces the height spec
 * with a very large AT_MOST limit.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SimpleListView extends ListView {
    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so shifting right by 2 keeps the size
        // inside the size bits. With AT_MOST and this size, ListView adds up the heights of all
        // its rows.
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);
    }
}
