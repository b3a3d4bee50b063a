/*
 * Every renderFrame or renderCapture call goes through render. render checks the buffer size,
 * reuses or reallocates a bitmap of the frame's size, converts the YUV bytes to ARGB pixels and
 * hands the bitmap and rotation to the view to draw. render and delete are synchronized on the
 * same object, so a frame is never drawn from a bitmap recycled mid-frame.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.graphics.Bitmap;

import com.yuntongxun.ecsdk.core.video.ResourceHolder;

/**
 * Turns YUV video frames into bitmaps and hands them to its {@link ECOpenGlView}. Remote frames
 * come as I420 (Y plane, then U, then V); the camera's own capture comes as NV21 (Y plane, then
 * interleaved V and U).
 */
public class ECOpenGlRender extends ResourceHolder {

    /** yuvFormat value of an NV21 frame; any other value is taken as I420. */
    public static final int FORMAT_NV21 = 1;

    private final ECOpenGlView view;
    private Bitmap bitmap;
    private int[] pixels;

    ECOpenGlRender(ECOpenGlView view) {
        this.view = view;
    }

    /** An I420 frame from a remote member. */
    public void renderFrame(byte[] data, int width, int height, int length) {
        // Remote I420 frames are always drawn with rotation 0.
        render(data, width, height, false, 0);
    }

    public void renderFrame(byte[] data, int width, int height, int yuvFormat, int rotation) {
        render(data, width, height, yuvFormat == FORMAT_NV21, rotation);
    }

    /** An NV21 frame from the local camera. */
    public void renderCapture(byte[] data, int width, int height, int length, int rotation) {
        render(data, width, height, true, rotation);
    }

    private synchronized void render(byte[] data, int width, int height, boolean nv21, int rotation) {
        // An I420 or NV21 frame needs width*height bytes of Y plus half as many of chroma. A
        // 640x480 frame needs 460800 bytes, and shorter buffers are dropped without drawing.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            return;
        }
        // The bitmap and pixel array are kept between frames and replaced only when the frame size
        // changes.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels = new int[width * height];
        }
        toArgb(data, width, height, nv21, pixels);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Drawing happens inside the lock; the view may return without drawing if it has no
        // surface yet.
        view.drawFrame(bitmap, rotation);
    }

    /** BT.601 YUV to ARGB. */
    static void toArgb(byte[] yuv, int width, int height, boolean nv21, int[] out) {
        int frameSize = width * height;
        int quarter = frameSize / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                // Each 2x2 block of pixels shares one U and one V sample. For example, pixel i=5,
                // j=3 in a 640-wide I420 frame uses c = 1*320 + 2 = 322.
                int c = (j >> 1) * (width >> 1) + (i >> 1);
                int u;
                int v;
                if (nv21) {
                    // NV21 stores interleaved V,U pairs, with width bytes per chroma row; i & ~1
                    // picks the pair's even offset, so pixels 4 and 5 both read V at +4 and U at
                    // +5.
                    int p = frameSize + (j >> 1) * width + (i & ~1);
                    v = (yuv[p] & 0xff) - 128;
                    u = (yuv[p + 1] & 0xff) - 128;
                } else {
                    u = (yuv[frameSize + c] & 0xff) - 128;
                    v = (yuv[frameSize + quarter + c] & 0xff) - 128;
                }
                // The BT.601 factors are scaled by 1024, so 1.164 becomes 1192, and negative luma
                // is floored at 0 before scaling.
                int y1192 = 1192 * (y < 0 ? 0 : y);
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                out[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value) {
        // Adding 512 before the 10-bit shift rounds to nearest instead of down, and the result is
        // then limited to 0..255; for example, 1192*219 = 261048 gives 255.
        value = (value + 512) >> 10;
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    @Override
    public synchronized void delete() {
        if (bitmap != null) {
            // recycle frees the pixel memory; the next render sees a null bitmap and allocates a
            // new one.
            bitmap.recycle();
            bitmap = null;
        }
        pixels = null;
    }
}
