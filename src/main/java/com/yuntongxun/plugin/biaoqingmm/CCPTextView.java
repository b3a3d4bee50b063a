/*
 * An emoji text view that sends touches through a GestureDetector only while a preview listener is
 * set. A double tap that the listener accepts consumes the event. Every other touch falls through
 * to the normal text view handling.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Chat text with emoji; a double tap asks the preview listener to show the text full screen.
 */
public class CCPTextView extends EmojiconTextView {

    private DoubleClickPreviewListener previewListener;
    private final GestureDetector detector;

    public CCPTextView(Context context) {
        this(context, null);
    }

    public CCPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener the tap is not taken, and otherwise the listener's own answer
                // decides whether the double tap counts as handled.
                return previewListener != null && previewListener.onDoubleClickPreview(CCPTextView.this, e);
            }
        });
    }

    public void setPreviewListener(DoubleClickPreviewListener listener) {
        this.previewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the detector is skipped entirely, so this view behaves exactly like
        // its parent.
        if (previewListener != null && detector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface DoubleClickPreviewListener {
        boolean onDoubleClickPreview(View view, MotionEvent event);
    }
}
