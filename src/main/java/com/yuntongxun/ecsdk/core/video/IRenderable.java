/*
 * Ties one account to a SurfaceView. The engine's fractional coordinates become a pixel rectangle,
 * which is reported to the Callback and then used as the target for every bitmap drawn. Binding a
 * view registers this object as that holder's callback, so surface creation and destruction are
 * relayed to the capture callback. Rebinding or delete detaches from the previous holder first.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws one account's video pictures onto its SurfaceView, in the part of the surface that the
 * engine's coordinates name; tells the capture callback when the surface comes and goes.
 */
public class IRenderable extends ResourceHolder implements VideoRenderer, SurfaceHolder.Callback {

    /**
     * Told where on its surface an account's video is drawn.
     */
    public interface Callback {
        void changeDestRect(String key, Rect srcRect);
    }

    private final String account;
    private final Callback callback;
    private SurfaceView surfaceView;
    private ICaptureCallback captureCallback;
    /**
     * Pixel target on the surface; while it is empty, bitmaps fill the whole canvas. The same
     * instance is handed to the callback every time and is overwritten by the next setCoordinates.
     */
    private final Rect destRect = new Rect();

    public IRenderable(String account, Callback callback) {
        this.account = account;
        this.callback = callback;
    }

    public void initSurfaceView(SurfaceView view, ICaptureCallback captureCallback) {
        bindView(view, captureCallback);
    }

    public void bindView(SurfaceView view, ICaptureCallback captureCallback) {
        // Detaching from the old holder stops a replaced view from still relaying surface events
        // here.
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        this.surfaceView = view;
        this.captureCallback = captureCallback;
        if (view != null) {
            view.getHolder().addCallback(this);
        }
    }

    /**
     * The coordinates are fractions (0 to 1) of the surface's width and height.
     */
    public void setCoordinates(float left, float top, float right, float bottom) {
        if (surfaceView == null) {
            return;
        }
        // Sizes are read at call time, so a view that has not been laid out yet gives 0 and an
        // empty rectangle. Example: a 1080 by 1920 view with 0.5, 0, 1, 0.5 gives (540, 0, 1080,
        // 960); the casts truncate toward zero.
        int w = surfaceView.getWidth();
        int h = surfaceView.getHeight();
        destRect.set((int) (left * w), (int) (top * h), (int) (right * w), (int) (bottom * h));
        callback.changeDestRect(account, destRect);
    }

    public void renderBitmap(Bitmap bitmap, Rect rect) {
        if (surfaceView == null || bitmap == null) {
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        // lockCanvas gives null when the surface is not ready, and the frame is then dropped.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawBitmap(bitmap, rect, destRect.isEmpty() ? new Rect(0, 0, canvas.getWidth(), canvas.getHeight()) : destRect, null);
        } finally {
            // Posting in finally keeps the surface from staying locked if drawing throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (captureCallback != null) {
            captureCallback.onSurfaceHolderChanged(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (captureCallback != null) {
            captureCallback.onSurfaceHolderChanged(null);
        }
    }

    @Override
    public void delete() {
        // Unbinding with nulls removes the holder callback and ends the surface events.
        bindView(null, null);
    }
}
