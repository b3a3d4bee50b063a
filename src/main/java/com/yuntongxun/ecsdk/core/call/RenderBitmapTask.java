package com.yuntongxun.ecsdk.core.call;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.yuntongxun.ecsdk.core.video.IRenderable;

/**
 * Draws a snapshot bitmap on the UI thread, if remote video is still shown when it runs.
 */
final class RenderBitmapTask implements Runnable {

    final CallEventCallback callEventCallback;

    final IRenderable renderer;

    final Bitmap bitmap;

    final Rect rect;

    RenderBitmapTask(CallEventCallback callback, IRenderable renderer, Bitmap bitmap, Rect rect) {
        this.callEventCallback = callback;
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override
    public final void run() {
        if (callEventCallback.owner.remoteVideoShown) {
            renderer.renderBitmap(bitmap, rect);
        }
    }
}
