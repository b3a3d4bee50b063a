/*
 * A hue picker bar. onSizeChanged builds a gradient across the width, and each touch clamps the
 * finger's x into the bar. colorAt turns that position into the same blended colour the gradient
 * shows. The new colour goes to the listener and the view repaints with the thumb at that x.
 * setCurrentThumbOffset and setCurrentColor restore a saved state without telling the listener.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of hues with a thumb; dragging the thumb picks the colour under it.
 */
public class ColorPickBar extends View {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    /**
     * Seven stops, ending on red again, split the bar into six equal segments. colorAt and the
     * LinearGradient both space these stops evenly, so the picked colour matches the drawn one.
     */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;
    /**
     * Thumb position in pixels from the left edge, kept within 0 to width by onTouchEvent.
     */
    private int thumbOffset;
    private int currentColor = Color.RED;

    public ColorPickBar(Context context) {
        this(context, null);
    }

    public ColorPickBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangerListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentThumbOffset(int offset) {
        thumbOffset = offset;
        invalidate();
    }

    public int getCurrentThumbOffset() {
        return thumbOffset;
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient depends on the width, so it is rebuilt on every size change. Until the
        // first layout, barPaint has no shader.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0, which would divide by zero below; the touch is declined.
        if (getWidth() == 0) {
            return false;
        }
        // Drags past either edge pin the thumb to that edge rather than going out of range.
        thumbOffset = Math.max(0, Math.min(getWidth(), (int) event.getX()));
        // Every touch event, including each move of a drag, reports a new colour to the listener.
        currentColor = colorAt(thumbOffset / (float) getWidth());
        if (listener != null) {
            listener.onColorChanged(currentColor);
        }
        invalidate();
        return true;
    }

    /** The colour at a fraction (0 to 1) of the bar, blended between its two nearest stops. */
    static int colorAt(float fraction) {
        // Traces: fraction 0.5 gives pos 3.0, so i = 3 and t = 0, which is exactly CYAN. Fraction
        // 0.25 gives pos 1.5, so i = 1 and t = 0.5, blending YELLOW and GREEN to rgb(128, 255, 0).
        float pos = fraction * (COLORS.length - 1);
        // At fraction 1.0, pos is 6. The clamp keeps i at 5 so that i + 1 stays in the array, and
        // t = 1 yields the last stop, red.
        int i = Math.min((int) pos, COLORS.length - 2);
        float t = pos - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t),
                mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) {
        // Math.round rounds halves up, so mix(255, 0, 0.5) is 128.
        return Math.round(a + (b - a) * t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        // The ring is black only when the chosen colour is exactly white, and white otherwise.
        thumbPaint.setColor(currentColor == Color.WHITE ? Color.BLACK : Color.WHITE);
        // The radius is 2 pixels short of half the height, which is half the 4-pixel stroke, so
        // the ring is not clipped at the top or bottom.
        canvas.drawCircle(thumbOffset, getHeight() / 2f, getHeight() / 2f - 2, thumbPaint);
    }
}
