/*
 * Draws a SeekBar track as one horizontal line with evenly spaced dots, one dot per section. The
 * constructor prepares two anti-aliased paints with a 1dp stroke. draw() computes positions from
 * the current bounds width each time it runs. All dp sizes are converted through the SeekBar's
 * display metrics, so the SeekBar must be non-null before any drawing.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * 自定义的 SeekBar 背景
 */
public class SubsectionDrawable extends Drawable {

    private Paint linePaint;
    private Paint dotPaint;
    private int sectionCount;

    private SeekBar seekBar;

    /**
     * sectionCount is the number of dots, not the number of gaps between them, so the first and
     * last dots sit at the two ends of the line.
     */
    public SubsectionDrawable(SeekBar seekBar, int sectionCount, int sectionColor, int dotColor) {
        this.seekBar = seekBar;
        this.sectionCount = sectionCount;
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(sectionColor);
        this.linePaint.setStrokeWidth(dpToPx(1));
        this.dotPaint = new Paint();
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setColor(dotColor);
        this.dotPaint.setStrokeWidth(dpToPx(1));
    }

    @Override
    public void draw(Canvas canvas) {
        float startX = 0;
        // The line and the dots are centred vertically in a 15dp band measured from y=0.
        float startY = dpToPx(15) / 2;

        // The width is divided into sectionCount minus one gaps. For example, a width of 300 with
        // 4 sections gives gaps of 100 and dots at 0, 100, 200 and 300. With 1 section the gap is
        // infinite, but only the dot at 0 is drawn.
        float sectionWidth = (float) getBounds().width() / (sectionCount - 1);

        float dotRadius = dpToPx(3);

        // Draw the line.
        canvas.drawLine(startX, startY, getBounds().width(), startY, linePaint);

        // Draw the dots
        for (int i = 0; i < sectionCount; i++) {
            canvas.drawCircle(startX, startY, dotRadius, dotPaint);
            // x advances from 0 by one gap per dot, so the last dot lands on the right end of the
            // bounds width.
            startX += sectionWidth;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    /**
     * Converts with the SeekBar's display density. For example, 3dp at a density of 2.0 becomes
     * 6px.
     */
    private float dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, seekBar.getContext().getResources().getDisplayMetrics());
        return px;
    }

}
