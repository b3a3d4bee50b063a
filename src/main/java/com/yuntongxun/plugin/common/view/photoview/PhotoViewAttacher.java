/*
 * Displays the picture through two matrices: baseMatrix fits it into the view by scale type, and
 * suppMatrix holds the user's zoom and pan on top of that. getDrawMatrix joins them into the
 * matrix the view draws with. Each touch goes first to the scale detector and then to the gesture
 * detector. Every gesture change to suppMatrix passes through checkAndApply, which shifts the
 * picture back against the view's edges before it is shown. update resets both matrices, so it
 * must run again whenever the picture or the view size changes.
 */
package com.yuntongxun.plugin.common.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: the picture is fitted into the view, pinching scales it between
 * 1x and 3x, a double tap switches between 1x and 2x, a zoomed picture can be dragged, and a
 * single tap on the picture is reported with its place as fractions of the picture's size.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /** x and y are the tap's place in the picture, from 0 to 1. */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    /**
     * Scale values are relative to the fitted picture, which is at 1.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * getDrawMatrix reuses drawMatrix on every call, so its contents hold only until the next
     * call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap zooms to 2x around the tap; at 2x or more it goes back to
                // 1x, so 2.5x returns to 1x.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x drags are ignored, so a fitted picture cannot be moved.
                if (getScale() > MIN_SCALE) {
                    // Scroll distances run opposite to the finger's movement, hence the negation.
                    suppMatrix.postTranslate(-dx, -dy);
                    checkAndApply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The new scale is clamped to 1..3 and applied as a ratio: at 2.8x a factor of 1.2
                // would give 3.36, so the matrix is scaled by 3 / 2.8.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    /** Fits the (new) picture into the view again at 1x. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no picture, or before layout, the base stays the identity and the picture is drawn
        // at its own size.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                    : scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                    : Matrix.ScaleToFit.CENTER;
            baseMatrix.setRectToRect(src, dst, fit);
        }
        apply();
    }

    float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // The gestures here only ever scale suppMatrix uniformly, so its x scale is the zoom; it
        // is 1 right after update.
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float current = getScale();
        // Scaling by the ratio to the current zoom lands exactly on the target scale, kept around
        // the tap point.
        suppMatrix.postScale(scale / current, scale / current, focusX, focusY);
        checkAndApply();
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's zoom after the fit, so zooming happens in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps the picture from leaving gaps at the view's edges. */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // A picture narrower than the view is centred: 800 wide in a 1000 view at left 50
            // moves by 100 - 50 = 50. A wider one has its gaps closed: a left edge at 20 moves by
            // -20, and a right edge ending at 950 moves by 50. Heights follow the same rule below.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    private boolean onTap(MotionEvent e) {
        RectF rect = getDisplayRect();
        // Taps outside the shown picture, such as on the empty bands beside it, are not reported
        // and return false.
        if (photoTapListener == null || rect == null || !rect.contains(e.getX(), e.getY())) {
            return false;
        }
        // The tap place is given as fractions of the shown picture: left 100, width 400 and a tap
        // at x 300 give 0.5.
        photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a picture the touch is left for other handlers.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (getScale() > MIN_SCALE && v.getParent() != null) {
            // While zoomed, the parent is asked not to take over the gesture, so a drag pans the
            // picture instead of scrolling an enclosing view.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector sees each event before the gesture detector, and the event is always
        // consumed so the rest of the gesture keeps arriving.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
