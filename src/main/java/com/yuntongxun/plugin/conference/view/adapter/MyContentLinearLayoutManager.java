/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException thrown during layout is printed,
 * logged and swallowed rather than propagating. It also lets callers block vertical scrolling. The
 * vertical check ANDs the flag with the base result, so horizontal behaviour is unchanged and
 * disabling only takes effect for a vertical list.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class MyContentLinearLayoutManager extends LinearLayoutManager {

    public MyContentLinearLayoutManager(Context context) {
        super(context);
    }

    public MyContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // On IndexOutOfBoundsException the stack trace is printed and the message logged under
            // "problem"; the layout pass then ends without rethrowing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.e("problem", "meet a IOOBE in RecyclerView " + e.getMessage());
        }
    }
    /**
     * Defaults to true, so vertical lists scroll normally until this is set to false.
     */
    private boolean verticalScrollEnabled = true;
    public void setVerticalScrollEnabled(boolean enabled) {
        verticalScrollEnabled = enabled;
    }
    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
