/*
 * Overrides only onInterceptTouchEvent. An IllegalArgumentException from ViewPager's handling is
 * treated as not intercepting, so the event stays with the page's own view and the gesture does
 * not crash.
 */
package com.yuntongxun.plugin.common.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable image pages: a multi-touch gesture on a page can make ViewPager's
 * intercept throw "pointerIndex out of range", which is swallowed here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
