/*
 * Draws a single anti-aliased filled circle. Each setter stores the new colour or radius and calls
 * invalidate, so onDraw repaints with the new value.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the pen: a filled circle of the pen's colour and size, centred in the view.
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels; 5 until setCircle_radius is called.
     */
    private int radius = 5;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setCircle_color(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setCircle_radius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Caps the radius at half the smaller side so the circle always fits. For example, radius
        // 30 in a 40x20 view is drawn with r = 10.
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
