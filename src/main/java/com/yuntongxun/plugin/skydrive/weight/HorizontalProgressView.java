/*
 * setEndProgress stores a clamped target, and startProgressAnimation animates the drawn value from
 * 0 to that target over 600 ms, repainting on each frame. onDraw fills a grey track and a blue bar
 * whose width is that share of the view width.
 */
package com.yuntongxun.plugin.skydrive.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar that fills up to a percentage (0..100, larger values fill it) with an animation.
 */
public class HorizontalProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * endProgress is the target; progress is the value drawn now and changes only through the
     * animation.
     */
    private float endProgress;
    private float progress;

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.rgb(224, 224, 224));
        bar.setColor(Color.rgb(33, 150, 243));
    }

    public void setEndProgress(float endProgress) {
        // Calling this alone draws nothing new; the bar moves only when startProgressAnimation
        // runs.
        this.endProgress = Math.max(0, Math.min(100, endProgress));
    }

    public void startProgressAnimation() {
        // Always starts at 0, not at the value shown now, so each call replays the fill from
        // empty.
        ValueAnimator animator = ValueAnimator.ofFloat(0, endProgress);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), track);
        // With width 300 and progress 40, the bar is 120 px wide.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), bar);
    }
}
