/*
 * Shows a list below a loading row by scrolling this layout: scrollY at the row's height hides the
 * row, and scrollY 0 shows it. onInterceptTouchEvent takes over a drag only when the listeners
 * report the list at its top or bottom, and onTouchEvent scrolls at half the finger's speed. On
 * release the view either starts a refresh at 0 or springs back to the row height through the
 * Scroller. The refreshing flag blocks new drags and auto pulls until finishTopRefresh.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;

/**
 * Holds a list and a loading row above it. Pulling the list down while it is at its top shows the
 * row and asks OnStartTopRefreshListener for older rows; the row hides again when the listener
 * says it is done (returns true) or when finishTopRefresh is called. While "top show all" is set,
 * everything is loaded and a pull only springs back. Pulling up at the bottom springs back too.
 */
public class RXPullDownView extends LinearLayout {

    public interface OnStartTopRefreshListener {
        /** @return true when the rows were loaded at once, false when finishTopRefresh follows */
        boolean onStartTopRefresh();
    }

    public interface OnViewScrollTopListener {
        boolean isViewScrollTop();
    }

    public interface OnViewScrollBottomListener {
        boolean isViewScrollBottom();
    }

    private final Scroller scroller;
    /**
     * The distance a finger must move before a pull is taken from the list, so taps and small
     * jitters still reach the list.
     */
    private final int touchSlop;
    private View topView;
    private OnStartTopRefreshListener topRefreshListener;
    private OnViewScrollTopListener scrollTopListener;
    private OnViewScrollBottomListener scrollBottomListener;
    private boolean isTopShowAll;
    private boolean isBottomShowAll;
    /**
     * True from the start of a top refresh until finishTopRefresh; while it is set the row stays
     * shown and no drag can begin.
     */
    private boolean refreshing;
    private float lastY;
    private float downY;
    private boolean dragging;

    public RXPullDownView(Context context) {
        this(context, null);
    }

    public RXPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ProgressBar progressBar = new ProgressBar(context);
        // A 36dp spinner with a third of that as padding above and below; on a density-3 screen
        // that is 108px and 36px.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER);
        top.addView(progressBar, new LayoutParams(size, size));
        int padding = size / 3;
        top.setPadding(0, padding, 0, padding);
        topView = top;
        // Index 0 keeps the row above children added later, such as those inflated from XML.
        addView(topView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the list below the top row fills the whole height, so the row sits above the visible area
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != topView && child.getVisibility() != GONE) {
                // Each other child gets exactly this view's height, so the content is one row
                // taller than the view, which is the range the scroll moves through.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layouts that come during a drag or animation leave the scroll alone; otherwise the view
        // snaps to 0 while refreshing and to the row height at rest.
        if (!dragging && scroller.isFinished()) {
            scrollTo(0, refreshing ? 0 : getTopViewHeight());
        }
    }

    public int getTopViewHeight() {
        // A hidden row counts as 0, so the rest position becomes 0 and a pull reveals nothing
        // above the list.
        return topView.getVisibility() == GONE ? 0 : topView.getMeasuredHeight();
    }

    public void setTopViewVisibility(boolean visible) {
        topView.setVisibility(visible ? VISIBLE : GONE);
        requestLayout();
    }

    public void setIsTopShowAll(boolean showAll) {
        this.isTopShowAll = showAll;
    }

    public void setIsBottomShowAll(boolean showAll) {
        this.isBottomShowAll = showAll;
    }

    public void setOnStartTopRefreshListener(OnStartTopRefreshListener listener) {
        this.topRefreshListener = listener;
    }

    public void setOnViewScrollTopListener(OnViewScrollTopListener listener) {
        this.scrollTopListener = listener;
    }

    public void setOnViewScrollBottomListener(OnViewScrollBottomListener listener) {
        this.scrollBottomListener = listener;
    }

    /** Shows the loading row and starts a top refresh, as a pull would, unless all is loaded. */
    public void autoPullDown(boolean animate) {
        if (isTopShowAll || refreshing || topRefreshListener == null) {
            return;
        }
        refreshing = true;
        scrollToY(0, animate);
        startTopRefresh();
    }

    public void finishTopRefresh(boolean animate) {
        refreshing = false;
        scrollToY(getTopViewHeight(), animate);
    }

    private void startTopRefresh() {
        // A listener that loads at once returns true and the row hides right away; false leaves it
        // shown until finishTopRefresh is called.
        if (topRefreshListener.onStartTopRefresh()) {
            finishTopRefresh(true);
        }
    }

    private void scrollToY(int y, boolean animate) {
        scroller.forceFinished(true);
        if (animate) {
            // Animates from the current scroll over 240 ms; for example, from 0 to a 108px row
            // height it scrolls by +108.
            scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 240);
            invalidate();
        } else {
            scrollTo(0, y);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private boolean atTop() {
        return scrollTopListener != null && scrollTopListener.isViewScrollTop();
    }

    private boolean atBottom() {
        return scrollBottomListener != null && scrollBottomListener.isViewScrollBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward pull counts only at the list top, and an upward one only at the
                // bottom while isBottomShowAll is unset. dy is measured from the down point, so
                // slow drags still cross the slop.
                if (!refreshing && ((dy > touchSlop && atTop()) || (dy < -touchSlop && !isBottomShowAll && atBottom()))) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // the content follows the finger at half its speed
                int delta = (int) ((lastY - ev.getY()) / 2);
                lastY = ev.getY();
                // Example: a finger moving down 40px gives a delta of -20, which lowers scrollY
                // and reveals 20px more of the row.
                scrollBy(0, delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release with the row fully shown (scrollY at or below 0) starts a refresh; a
                // partial pull, or a pull up at the bottom, springs back to the rest position.
                if (getScrollY() <= 0 && !isTopShowAll && topRefreshListener != null) {
                    refreshing = true;
                    scrollToY(0, true);
                    startTopRefresh();
                } else {
                    scrollToY(getTopViewHeight(), true);
                }
                return true;
            default:
                return true;
        }
    }
}
