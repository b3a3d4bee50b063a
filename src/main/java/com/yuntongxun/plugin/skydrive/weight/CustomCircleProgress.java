/*
 * Draws a grey full circle, a blue arc from twelve o'clock clockwise for progress, and a centred
 * mark chosen by status. Both setters store the value and call invalidate, so onDraw repaints with
 * it.
 */
package com.yuntongxun.plugin.skydrive.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The transfer rows' ring: progress 0..100 as an arc, with a pause mark while the transfer runs
 * (Starting) and a play mark while it is stopped (End).
 */
public class CustomCircleProgress extends View {

    public enum Status {
        Starting, End
    }

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starts as End, so a new view shows the play mark.
     */
    private Status status = Status.End;
    private int progress;

    public CustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // Stroke widths are raw pixels, not density-scaled.
        ring.setStrokeWidth(4);
        ring.setColor(Color.rgb(224, 224, 224));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(4);
        arc.setColor(Color.rgb(33, 150, 243));
        mark.setColor(Color.rgb(33, 150, 243));
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    public Status getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        // Clamps the value: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The radius is half the smaller side minus 4 so the stroke stays inside the view; a
        // 100x80 view gives centre (50,40) and radius 36.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - 4;
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(bounds, ring);
        // Starting at -90 degrees puts the arc's start at the top; progress 25 sweeps 90 degrees,
        // a quarter turn clockwise.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, arc);
        // Sizing the mark at a third of the radius keeps it well inside the ring.
        float m = r / 3f;
        if (status == Status.Starting) {
            // Each pause bar is 2m/3 wide with a 2m/3 gap between them, the pair spanning cx-m to
            // cx+m.
            canvas.drawRect(cx - m, cy - m, cx - m / 3f, cy + m, mark);
            canvas.drawRect(cx + m / 3f, cy - m, cx + m, cy + m, mark);
        } else {
            // The play triangle points right, with its flat side at cx-0.7m and its tip at cx+m; a
            // new Path is built on every draw.
            Path play = new Path();
            play.moveTo(cx - m * 0.7f, cy - m);
            play.lineTo(cx + m, cy);
            play.lineTo(cx - m * 0.7f, cy + m);
            play.close();
            canvas.drawPath(play, mark);
        }
    }
}
