/*
 * Drives a ViewDragHelper that captures only the registered content view, only from a left-edge
 * touch, and keeps it between 0 and the layout width. init and setContentView must both run first;
 * until then, or while the gesture is disabled, touches get FrameLayout's default handling. A
 * release starts a settle animation that computeScroll advances frame by frame. When the helper
 * goes idle, the final position decides which delegate callback runs. contentLeft keeps the drag
 * offset across relayouts.
 */
package com.yuntongxun.plugin.common.common.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content so that dragging it from the left edge to the right closes the screen:
 * released past a third of the width (or flung right) it slides out and the delegate's
 * onSwipeBack runs; otherwise it slides back and onCancel runs.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeGestureDelegate {
        void onSwipeBack();

        void onDragging();

        void onCancel();
    }

    /** A swipe-back is going on: set when the content starts to move, cleared when it settles. */
    public boolean mSwipeBacking;

    private ViewDragHelper dragHelper;
    private View contentView;
    private OnSwipeGestureDelegate delegate;
    private boolean enableGesture = true;
    private boolean needRequestActivityTranslucent = true;
    /**
     * Last left edge reported by the drag helper; 0 while the content sits in place.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // Fling threshold of 400 dp per second, converted to pixels: at density 3 that is 1200
        // px/s.
        dragHelper.setMinVelocity(400 * density);
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setSwipeGestureDelegate(OnSwipeGestureDelegate delegate) {
        this.delegate = delegate;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void setNeedRequestActivityTranslucent(boolean need) {
        this.needRequestActivityTranslucent = need;
    }

    public boolean isSwipeBacking() {
        return mSwipeBacking;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || dragHelper == null || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || dragHelper == null || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper can track it.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            // A relayout puts the content back at its layout position, and shifting by the
            // difference restores the drag offset: with contentLeft 300 and getLeft 0, the content
            // moves 300 px right.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the view is still moving, so another frame is
        // requested until the content arrives.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that began at the left edge captures the content; other children and
            // touches elsewhere are left alone.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero horizontal range lets the helper treat the content as draggable sideways.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content from moving left of its place or past the right edge.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // The first move to the right marks the swipe as started and calls onDragging once per
            // swipe.
            if (left > 0 && !mSwipeBacking) {
                mSwipeBacking = true;
                if (delegate != null) {
                    delegate.onDragging();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The content closes when it is not moving left and was either flung faster than the
            // minimum velocity or released past a third of the width. With width 1080 the third is
            // 360: a slow release at left 400 closes, a slow release at 300 springs back, and any
            // leftward velocity springs back.
            boolean close = xvel >= 0 && (xvel > dragHelper.getMinVelocity() || releasedChild.getLeft() > getWidth() / 3);
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            // invalidate starts the computeScroll loop that drives the settle.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Acts once per swipe, when the helper goes idle after a swipe that moved the content.
            if (state != ViewDragHelper.STATE_IDLE || !mSwipeBacking) {
                return;
            }
            mSwipeBacking = false;
            if (delegate == null) {
                return;
            }
            // Only content pushed all the way to the right edge counts as closed.
            if (contentLeft >= getWidth()) {
                delegate.onSwipeBack();
            } else {
                delegate.onCancel();
            }
        }
    }
}
