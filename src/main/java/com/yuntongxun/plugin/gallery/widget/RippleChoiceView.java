/*
 * Draws a circle whose colour and fill follow a checked flag, and toggles that flag when the view
 * is clicked. The view registers itself as its own click listener. onClick flips the state,
 * redraws, and reports the new value. setmChecked changes the state without calling the listener.
 */
package com.yuntongxun.plugin.gallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark: an outlined circle, filled when checked; a tap toggles it.
 */
public class RippleChoiceView extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private OnCheckedChangeListener listener;

    public RippleChoiceView(Context context) {
        this(context, null);
    }

    public RippleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Registering itself here makes the view clickable; a caller can turn that off with
        // setClickable(false) so taps pass to a parent instead.
        setOnClickListener(this);
    }

    public void setmChecked(boolean checked) {
        mChecked = checked;
        // Redraws on every set, but does not notify the listener; only a tap does.
        invalidate();
    }

    public boolean ismChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setmChecked(!mChecked);
        if (listener != null) {
            // The listener runs after the state has flipped, so it receives the new value.
            listener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The full stroke width is subtracted so the stroke stays inside the view. For example, 72
        // px at density 3 gives a 9 px stroke and a radius of 27.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        paint.setColor(mChecked ? Color.parseColor("#2DB46E") : Color.WHITE);
        // A checked mark is filled as well as stroked; an unchecked one is only outlined.
        paint.setStyle(mChecked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RippleChoiceView view, boolean checked);
    }
}
