/*
 * Draws a rounded track and, over it, a rounded fill, both with a corner radius of half the view
 * height. setProgress clamps the value and asks for a redraw, and onDraw scales the fill width
 * from it.
 */
package com.yuntongxun.plugin.common.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar with round ends, filled from the left with progress out of 100.
 */
public class RoundCornerProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFDDE1E7);
        progressPaint.setColor(0xFF2E7CF6);
    }

    public void setProgress(float progress) {
        // Values outside 0 to 100 are pinned, so 150 draws a full bar and -5 draws an empty one.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, trackPaint);
        float right = getWidth() * progress / 100f;
        if (right > 0) {
            // The fill is never narrower than the view is high, so a small value still draws a
            // whole rounded cap: width 200, height 30 and progress 10 give right 20, which is
            // drawn out to 30.
            canvas.drawRoundRect(new RectF(0, 0, Math.max(right, getHeight()), getHeight()), radius, radius, progressPaint);
        }
    }
}
