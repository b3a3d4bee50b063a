/*
 * A SeekBar laid out and drawn vertically. Measurement and size callbacks swap width and height,
 * and onDraw rotates the canvas so the standard horizontal bar appears upright. onTouchEvent turns
 * the touch Y into progress, with the bottom meaning 0 and the top meaning max. Inside a scrolling
 * container, a drag only starts once the finger moves past touchSlop; otherwise it starts on the
 * first touch. Every progress change calls onSizeChanged again so the superclass lays out its
 * track and thumb for the swapped size.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * <p>
 * Description: 自定义seekBar
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Added to the computed progress only when the touch is inside the padded track. It is
     * package-private and starts at 0.
     */
    float offset;
    private boolean dragging;

    /**
     * Set only by the three-argument constructor. With the other constructors it stays 0, so any
     * vertical movement counts as crossing the slop.
     */
    private int touchSlop;
    private boolean inScrollingContainer = false;
    private float touchDownY;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    /**
     * Hands the superclass swapped dimensions so it lays out the track along the view's height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // A -90 degree rotation moves the drawing above the visible area. Translating by -height
        // along the rotated x axis brings it back into view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In a scrolling container a press only records Y, so the parent can still scroll.
                // Dragging waits for ACTION_MOVE.
                if (isInScrollingContainer()) {
                    touchDownY = event.getY();
                } else {
                    setPressed(true);
                    invalidate();
                    startDragging();
                    setProgressFromTouch(event);
                    requestParentNoIntercept();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setProgressFromTouch(event);
                } else {
                    final float y = event.getY();
                    // Example: with touchSlop 16, a move of 20 px from touchDownY starts dragging;
                    // a move of 10 px does not.
                    if (Math.abs(y - touchDownY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startDragging();
                        setProgressFromTouch(event);
                        requestParentNoIntercept();
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setProgressFromTouch(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    startDragging();
                    setProgressFromTouch(event);
                    stopDragging();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Maps Y to a fraction of the padded track measured from the bottom, then multiplies by max.
     * Example: height 200, padding 10 and 10, available 180, y 55 gives scale (180-55+10)/180 =
     * 0.75, so progress is 75 + offset with max 100. Below the bottom padding the result is 0.
     * Above the top padding it is exactly max, without offset.
     */
    private void setProgressFromTouch(MotionEvent event) {
        final int height = getHeight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        int available = height - paddingTop - paddingBottom;
        final int y = (int) event.getY();

        float scale;
        float progress = 0;
        if (y > height - paddingBottom) {
            scale = 0.0f;
            progress = 0;
        } else if (y < paddingTop) {
            scale = 1.0f;
            progress = 0;
        } else {
            scale = (float) (available - y + paddingTop) / available;
            progress = offset;

        }

        final int max = getMax();
        progress += scale * max;

        setProgress((int) progress);
    }

    void startDragging() {
        dragging = true;
    }

    void stopDragging() {
        dragging = false;
    }

    /**
     * Stops a parent such as a scroll view from taking over the gesture while the thumb is being
     * dragged.
     */
    private void requestParentNoIntercept() {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
