/*
 * A horizontal scroll view with damped dragging and an edge bounce. Each move scrolls by half the
 * finger's travel. When the scroll sits at either end, the single child is also shifted by that
 * half distance, and its first position is recorded. On release or cancel, the child is laid back
 * at that position with a decelerating slide.
 */
package com.yuntongxun.plugin.rxcontacts.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class CCPSmoothHorizontalScrollView extends HorizontalScrollView {
    private View contentView;
    private float touchX;
    private boolean moved;
    private Rect contentRect = new Rect();
    private Interpolator interpolator = new DecelerateInterpolator();
    private TranslateAnimation animation;

    public CCPSmoothHorizontalScrollView(Context context) {
        this(context,null);
    }

    public CCPSmoothHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFadingEdgeLength(0);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked. With no child, onTouchEvent defers entirely to the base
        // class.
        if (getChildCount() > 0) {
            this.contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.contentView == null)
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // A touchX of 0 means no down since the last up, so the first move uses its own x
                // and scrolls by 0. A down at exactly x 0 counts the same way.
                if (this.touchX == 0) {
                    touchX = x;
                }
                // Positive when the finger moves left. Integer division halves it and drops the
                // remainder, so a 7px move shifts 3px.
                int distance = (int) (touchX - x);
                this.scrollBy(distance / 2, 0);
                LogUtil.d(LogUtil.getLogUtilsTag(CCPSmoothHorizontalScrollView.class), "scrollBy mTouchX: " + touchX + " x: " + x + " distance: " + distance / 2);
                touchX = x;

                // The edge check runs after scrolling, so the child shifts in the same move that
                // reaches the end.
                if (isAtEdge()) {
                    moved = true;
                    if (contentRect.isEmpty()) {
                        LogUtil.d(LogUtil.getLogUtilsTag(CCPSmoothHorizontalScrollView.class), "rect empty");
                        // Captured once per drag, so the rest position survives repeated shifts.
                        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    contentView.layout(contentView.getLeft() - distance / 2, contentView.getTop(), contentView.getRight() - distance / 2, contentView.getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = 0;
                // The rect stays empty when the drag never hit an edge, so there is nothing to
                // restore.
                if (!contentRect.isEmpty()) {
                    resetPosition();
                }
                break;
        }
        // Every event still reaches the base class, so normal scrolling and flinging also happen.
        return super.onTouchEvent(event);
    }

    private void resetPosition() {
        if (moved) {
            animation = new TranslateAnimation(contentView.getLeft(), contentRect.left, 0, 0);
            animation.setInterpolator(interpolator);
            // The duration in milliseconds equals the pixel offset. For example, a 120px shift
            // slides back over 120ms.
            animation.setDuration(Math.abs(contentView.getLeft() - contentRect.left));
            contentView.setAnimation(animation);
            // The child is laid out at its rest position at once, and the animation only draws the
            // slide back.
            contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
            contentRect.setEmpty();
        }
        moved = false;
    }


    public boolean isAtEdge() {
        // maxScrollX is negative when the content is narrower than the view, so only a scrollX of
        // 0 then counts as an edge.
        int maxScrollX = contentView.getMeasuredWidth() - getWidth();
        int scrollX = getScrollX();
        if ((scrollX == 0) || (scrollX == maxScrollX)) {
            return true;
        } else {
            return false;
        }
    }
}
