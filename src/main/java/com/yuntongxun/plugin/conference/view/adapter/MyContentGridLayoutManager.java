/*
 * Wraps GridLayoutManager so that an IndexOutOfBoundsException thrown during layout is logged and
 * swallowed instead of propagating. Callers can also switch horizontal and vertical scrolling off
 * independently. Each can-scroll check ANDs its flag with the base result, so a flag can block
 * scrolling but cannot enable scrolling on an axis the orientation does not allow.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class MyContentGridLayoutManager extends GridLayoutManager {

    public MyContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the base layout throws IndexOutOfBoundsException, the message is logged under the
            // tag "problem" and this layout pass ends without rethrowing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("problem", "meet a IOOBE in RecyclerView " + e.getMessage());
        }
    }
    /**
     * Both flags start true, so the manager behaves like a plain GridLayoutManager until a setter
     * is called.
     */
    private boolean horizontalScrollEnabled = true;
    public void setHorizontalScrollEnabled(boolean enabled) {
        horizontalScrollEnabled = enabled;
    }
    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }
    private boolean verticalScrollEnabled = true;
    public void setVerticalScrollEnabled(boolean enabled) {
        verticalScrollEnabled = enabled;
    }
    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
