/*
 * A ViewPager that takes every touch for itself and keeps its parent from intercepting during a
 * gesture. A tap that ends exactly where it began becomes a single-touch callback instead of a
 * page change.
 */
package com.yuntongxun.youhui.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event routes all touches to onTouchEvent, so child views inside
        // the pages receive none.
        return true;
    }

    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = false;

        // Updated on every event, so on ACTION_UP it holds the release point.
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Exact float comparison: any movement at all, even part of a pixel, counts as a drag
            // and is passed to ViewPager, while a tap's up event is not.
            if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
                dispatchSingleTouch();
                result = true;
            } else {
                result = super.onTouchEvent(ev);
            }
        } else {
            result = super.onTouchEvent(ev);
        }

        return result;
    }

    /***
     * 单次点击事件
     */
    public void dispatchSingleTouch() {
        if (singleTouchListener != null)
            singleTouchListener.onSingleTouch();
    }

    OnSingleTouchListener singleTouchListener;

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.singleTouchListener = listener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
