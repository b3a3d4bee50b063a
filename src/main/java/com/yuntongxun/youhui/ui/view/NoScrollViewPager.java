/*
 * A ViewPager whose swiping is off by default. While noScroll is true it neither handles nor
 * intercepts touches, so pages change only through setCurrentItem.
 */
package com.yuntongxun.youhui.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean noScroll = true;

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		ev.getAction();

		// Returning false lets touches go to children or the parent instead of paging.
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		// The one-argument form always jumps without animation; the two-argument form keeps the
		// caller's choice.
		super.setCurrentItem(item, false);
	}
}
