/*
 * Lets the user move and scale an image under a fixed square frame and then cut out that square.
 * setParams decodes the file and, after posting, fits it to the frame. Touch events feed one
 * shared Matrix, with pinches going to the ScaleGestureDetector and single-finger drags to
 * translation, and each change is pushed to the ImageView. dispatchDraw shades everything outside
 * the frame. clip() draws the ImageView with the current matrix into a bitmap the size of the
 * frame.
 */
package com.yuntongxun.plugin.gallery.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Crops an image to a square: the image can be dragged and pinched under a square frame (side =
 * width minus two margins); clip() returns what the frame covers.
 */
public class ClipImageLayout extends FrameLayout {

    private final ImageView imageView;
    /**
     * The single transform shared by loading, pinching and dragging; every change is post-applied
     * to it, so the gestures add up.
     */
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * 20 dp in pixels; for example, 60 px at density 3. The frame is inset by this amount on the
     * left and right.
     */
    private final int margin;
    /**
     * The last touch position, so each move event translates by the distance since the previous
     * event only.
     */
    private float lastX;
    private float lastY;
    private OnClipImageLayoutListener listener;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        margin = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is applied around the focus point between the fingers, so the spot
                // under the fingers stays where it is.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setOnClipImageLayoutListener(OnClipImageLayoutListener listener) {
        this.listener = listener;
    }

    /** Loads the image file and centres it, scaled to fill the frame. */
    public void setParams(final String path) {
        // Posted so the work runs later on the UI thread, when getWidth and getHeight normally
        // hold the laid-out size.
        post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // When the file cannot be decoded, nothing changes and the listener is not called.
                if (bitmap == null) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                int side = getFrameSide();
                // The larger of the two ratios makes the image's shorter side fill the frame. For
                // example, a 2000x1000 image with a 960 frame gives max(0.48, 0.96) = 0.96, so the
                // image becomes 1920x960 and covers the frame.
                float scale = Math.max(side / (float) bitmap.getWidth(), side / (float) bitmap.getHeight());
                // The matrix is reset so that loading a second image does not keep the first one's
                // gestures.
                matrix.reset();
                matrix.postScale(scale, scale);
                // Centres the scaled image in the view; the frame is centred as well, so the two
                // share a centre.
                matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
                imageView.setImageMatrix(matrix);
                if (listener != null) {
                    listener.onImageLoaded();
                }
            }
        });
    }

    private int getFrameSide() {
        // The width minus both margins, but never below 1, so a view that is not laid out yet or
        // is too narrow still gives a valid bitmap size in clip().
        return Math.max(1, getWidth() - 2 * margin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so it can track pinches that start with any
        // finger.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Returning true claims the whole gesture, so the move events keep arriving here.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The image is drawn first, so the shade and frame are painted on top of it.
        super.dispatchDraw(canvas);
        int side = getFrameSide();
        // The frame is centred vertically. For example, with a height of 1920 and a side of 960,
        // top is 480.
        float top = (getHeight() - side) / 2f;
        Path shade = new Path();
        // Under even-odd filling the inner rectangle cuts a hole in the outer one, so only the
        // area outside the frame is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(margin, top, margin + side, top + side, Path.Direction.CW);
        Paint shadePaint = new Paint();
        shadePaint.setColor(0x99000000);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(margin, top, margin + side, top + side, framePaint);
    }

    /** The part of the image inside the frame, as a bitmap of the frame's size. */
    public Bitmap clip() {
        int side = getFrameSide();
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the frame's top-left corner to the bitmap's origin. Only the ImageView is drawn,
        // so the shade and the frame line are not in the result.
        canvas.translate(-margin, -(getHeight() - side) / 2f);
        // Parts of the frame that the image does not cover stay transparent in the new bitmap.
        imageView.draw(canvas);
        return result;
    }

    public interface OnClipImageLayoutListener {
        void onImageLoaded();
    }
}
