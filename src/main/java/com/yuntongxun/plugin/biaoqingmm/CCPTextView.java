package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Text view of a chat message: shows emoji and hands a double tap to the preview listener.
 */
public class CCPTextView extends EmojiconTextView {

    /**
     * Shows the text of a message in full screen on a double tap.
     */
    public interface DoubleClickPreviewListener {
        boolean onDoubleClickPreview(View view, MotionEvent event);
    }

    private DoubleClickPreviewListener previewListener;
    private GestureDetector gestureDetector;

    public CCPTextView(Context context) {
        super(context);
    }

    public CCPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCPTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPreviewListener(DoubleClickPreviewListener listener) {
        this.previewListener = listener;
        if (listener != null && gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return previewListener != null && previewListener.onDoubleClickPreview(CCPTextView.this, e);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (previewListener != null && gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
