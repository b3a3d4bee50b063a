/*
 * View that draws a light track with a blue fill whose width is progress over max. The setters
 * store values unclamped and request a redraw; onDraw does the clamping.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal bar that fills from the left with progress out of max.
 */
public class ProgressBarDeterminate extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public ProgressBarDeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarDeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFDDE1E7);
        progressPaint.setColor(0xFF2E7CF6);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Progress 30 of max 120 fills a quarter, which is 50 px of a 200 px bar. A max of 0 or
        // less, or negative progress, draws an empty bar, and progress past max draws a full one.
        float fraction = max <= 0 ? 0 : Math.max(0f, Math.min(1f, progress / (float) max));
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), progressPaint);
    }
}
