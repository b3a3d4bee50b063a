/*
 * A FrameLayout that calls its listener once, on its first draw, so callers can act once the
 * layout has first been drawn.
 */
package com.yuntongxun.youhui.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InitCallBackLayout extends FrameLayout {

    private OnInitCallBackLayoutDrawListener drawListener;

    public InitCallBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; turning drawing on makes onDraw run.
        setWillNotDraw(false);
    }

    public InitCallBackLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public InitCallBackLayout(Context context, OnInitCallBackLayoutDrawListener listener) {
        super(context);
        setWillNotDraw(false);
        drawListener = listener;
    }

    public void setOnInitCallBackLayoutDrawListener(OnInitCallBackLayoutDrawListener listener) {
        drawListener = listener;
    }
    private boolean drawn;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawn is set even when no listener is attached, so a listener set after the first draw
        // is never called.
        if (!drawn) {
            drawn = true;
            if (drawListener != null) {
                drawListener.onInitDraw();
            }
        }
    }

    public interface OnInitCallBackLayoutDrawListener {
        void onInitDraw();
    }
}
