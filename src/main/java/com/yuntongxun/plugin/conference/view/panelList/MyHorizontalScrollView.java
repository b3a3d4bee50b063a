/*
 * Extends HorizontalScrollView to report every scroll position change and the touch gesture state
 * to one package-private listener. The panel adapter installs that listener and forwards both
 * reports to its own listeners.
 */
package com.yuntongxun.plugin.conference.view.panelList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller of the occupancy panel: tells its scroll position and whether a finger
 * is scrolling it.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL}

    interface OnScrollChangeListener {
        void onScrollChanged(int x, int y);

        void onScrollTypeChanged(ScrollType type);
    }

    private OnScrollChangeListener listener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only the new left and top are passed on; the old values are dropped.
            listener.onScrollChanged(l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null) {
            int action = ev.getActionMasked();
            // Every move event reports TOUCH_SCROLL, so a listener gets it many times per gesture,
            // and up or cancel reports IDLE. The event always continues to normal scroll handling
            // afterwards.
            if (action == MotionEvent.ACTION_MOVE) {
                listener.onScrollTypeChanged(ScrollType.TOUCH_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onScrollTypeChanged(ScrollType.IDLE);
            }
        }
        return super.onTouchEvent(ev);
    }
}
