/*
 * A SurfaceView that draws frames from its own ECOpenGlRender using a Canvas. The renderer turns
 * each frame into a bitmap and calls drawFrame. drawFrame builds a matrix from the frame size,
 * rotation, aspect mode and render type, then paints the bitmap over a black background. The
 * SurfaceHolder callbacks keep surfaceReady current, and frames that arrive while no surface
 * exists are dropped.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * 视频显示控件。通话、会议与直播把解码后的视频帧交给它的 {@link ECOpenGlRender}，
 * 帧转换为位图后按 {@link AspectMode} 缩放画到本控件的 Surface 上。
 */
public class ECOpenGlView extends SurfaceView implements SurfaceHolder.Callback {

    /** FIT 完整显示（留黑边），CROP 铺满控件（裁掉多余部分） */
    public enum AspectMode {
        FIT, CROP
    }

    /** 本地预览或远端画面 */
    public enum RenderType {
        RENDER_PREVIEW, RENDER_REMOTE
    }

    /**
     * One renderer per view, created together with the view and holding a reference back to it.
     */
    private final ECOpenGlRender renderer = new ECOpenGlRender(this);
    private AspectMode aspectMode = AspectMode.FIT;
    private RenderType glType = RenderType.RENDER_REMOTE;
    /**
     * Marked volatile because the surface callbacks set it while drawFrame may be reached from the
     * thread that renders frames.
     */
    private volatile boolean surfaceReady;

    public ECOpenGlView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** 该控件是否走本渲染器（即是否为 ECOpenGlView）。 */
    public static boolean UseOpenGL2(View view) {
        // Only the type is checked; any other View, and null, gives false.
        return view instanceof ECOpenGlView;
    }

    public ECOpenGlRender getRenderer() {
        return renderer;
    }

    public AspectMode getAspectMode() {
        return aspectMode;
    }

    public void setAspectMode(AspectMode aspectMode) {
        // A null mode falls back to FIT.
        this.aspectMode = aspectMode == null ? AspectMode.FIT : aspectMode;
    }

    public void setGlType(RenderType type) {
        this.glType = type;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** The matrix that places a frame of the given size, turned by rotation, in this view. */
    Matrix frameMatrix(int frameWidth, int frameHeight, int rotation, int viewWidth, int viewHeight) {
        Matrix m = new Matrix();
        // At 90 or 270 degrees the frame's width and height swap when fitting; for example,
        // 640x480 turned 90 is fitted as 480x640.
        boolean turned = rotation % 180 != 0;
        float w = turned ? frameHeight : frameWidth;
        float h = turned ? frameWidth : frameHeight;
        // The steps run in this order: move the frame's centre to the origin, rotate about it,
        // scale, then move to the view's centre. Changing the order would rotate or scale around a
        // corner instead.
        m.postTranslate(-frameWidth / 2f, -frameHeight / 2f);
        m.postRotate(rotation);
        float sx = viewWidth / w;
        float sy = viewHeight / h;
        // FIT takes the smaller scale so the whole frame shows, and CROP takes the larger so the
        // frame fills the view. For 640x480 into 1080x1920, sx is 1.6875 and sy is 4, so FIT uses
        // 1.6875 and CROP uses 4.
        float scale = aspectMode == AspectMode.CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        // A negative x scale, applied while the frame is still centred on the origin, flips the
        // preview horizontally about its own centre line.
        if (glType == RenderType.RENDER_PREVIEW) {
            // the local preview is shown mirrored
            m.postScale(-scale, scale);
        } else {
            m.postScale(scale, scale);
        }
        m.postTranslate(viewWidth / 2f, viewHeight / 2f);
        return m;
    }

    /** Draws one frame; does nothing before the surface exists. */
    void drawFrame(Bitmap frame, int rotation) {
        // Nothing is drawn until the surface exists and the view has a laid-out size.
        if (!surfaceReady || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        // lockCanvas can return null when the surface cannot be drawn to, and the frame is then
        // skipped.
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(frame, frameMatrix(frame.getWidth(), frame.getHeight(), rotation,
                    getWidth(), getHeight()), null);
        } finally {
            // Posting in finally releases the locked canvas even if drawing throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
