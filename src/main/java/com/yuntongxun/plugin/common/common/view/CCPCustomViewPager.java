/*
 * Filters touch events before ViewPager sees them. onInterceptTouchEvent and onTouchEvent both
 * return false for an event that blocks rejects, so the pager neither takes that event nor moves
 * with it.
 */
package com.yuntongxun.plugin.common.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, or blocked towards the left page only.
 */
public class CCPCustomViewPager extends ViewPager {

    private boolean slideEnabled = true;
    private boolean notLeftSlip = false;
    private float downX;

    public CCPCustomViewPager(Context context) {
        super(context);
    }

    public CCPCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    /** While set, a swipe from left to right (back to the previous page) is not followed. */
    public void setNotLeftSlip(boolean notLeftSlip) {
        this.notLeftSlip = notLeftSlip;
    }

    /**
     * With slideEnabled off, every event is refused. With notLeftSlip on, the down position is
     * recorded and any move to its right is refused: after a down at x 100, a move at 130 is
     * blocked and a move at 80 passes to ViewPager.
     */
    private boolean blocks(MotionEvent ev) {
        if (!slideEnabled) {
            return true;
        }
        if (!notLeftSlip) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() > downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !blocks(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !blocks(ev) && super.onTouchEvent(ev);
    }
}
