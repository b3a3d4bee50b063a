/*
 * Binder callback stub through which the video service drives local capture on the controller it
 * wraps. It reads and writes the controller's package-level fields directly. The usual order is
 * allocateCamera first to create captureDevice, then startCapture, which binds the surfaces before
 * starting, then stopCapture, and finally release, which drops the device. beginScreenCapture is
 * separate: it captures the screen activity's window, scales it, encodes it and sends it back to
 * the service.
 */
package com.yuntongxun.ecsdk.core;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.IVideoCaptureCallback;
import com.yuntongxun.ecsdk.core.video.VideoCaptureFactory;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import java.util.List;

final class VideoCaptureCallback extends IVideoCaptureCallback.Stub {

    final VideoCaptureController controller;

    VideoCaptureCallback(VideoCaptureController capture) {
        this.controller = capture;
    }

    @Override
    public final int stopCapture() {
        Logger2.d(VideoCaptureController.TAG, "stopCapture");
        // Returns -1 without a device, so calling this before allocateCamera or after release is
        // reported to the service rather than thrown.
        if (controller.captureDevice == null) {
            return -1;
        }
        // needCapture is reset to true before stopping, so the next startCapture passes true
        // unless setNeedCapture changes it in between.
        controller.needCapture = true;
        return controller.captureDevice.StopCapture();
    }

    @Override
    public final int startCapture(int width, int height, int frameRateInFps) {
        Logger2.d(VideoCaptureController.TAG, "startCapture");
        if (controller.captureDevice == null) {
            return -1;
        }
        // The preview callback and view are attached to the device before it starts, and
        // surfaceReady (set by prepareCamera) is forwarded to the device.
        controller.applyCaptureSurface();
        if (controller.surfaceReady) {
            controller.captureDevice.markSurfaceReady();
        }

        return controller.captureDevice.StartCapture(width, height,
                frameRateInFps,
                controller.needCapture);
    }

    @Override
    public final void setPreviewRotation(int rotation) {
        if (controller.captureDevice != null) {
            controller.captureDevice.SetPreviewRotation(rotation);
        }
    }

    @Override
    public final boolean allocateCamera(int width, long height, String type,
                              List<AndroidVideoCaptureDevice> capDevs) {
        Logger2.d(VideoCaptureController.TAG, "allocateCamera use videofilter " + controller.videoFilterEnabled);
        // The factory is created lazily on first use and reused afterwards.
        if (controller.cameraCapture == null) {
            controller.cameraCapture = new VideoCaptureFactory();
        }

        // Each call replaces captureDevice with a new device, and the filter flag is copied onto
        // it right away.
        controller.captureDevice = controller.cameraCapture
                .createCapture(width, height, type, capDevs, controller.serviceProxy);
        if (controller.captureDevice != null)
            controller.captureDevice.setUseFilterRender(controller.videoFilterEnabled);

        boolean initFinish = controller.captureDevice != null;
        // On failure, only an ECCaptureView host is notified; other surface views are left as they
        // are.
        if (!initFinish && controller.surfaceView instanceof ECCaptureView) {
            ((ECCaptureView)controller.surfaceView).onCameraFail();
        }
        return initFinish;
    }

    @Override
    public final void release() {
        Logger2.d(VideoCaptureController.TAG, "release VIDEO CAPTURE");
        if (controller.captureDevice != null) {
            // Nulling the field makes later start or stop calls return -1 until allocateCamera
            // runs again.
            controller.captureDevice.release();
            controller.captureDevice = null;
        }
    }

    @Override
    public final void beginScreenCapture() throws RemoteException {
        // Without an activity set through setScreenCaptureActivity, the request is logged and
        // dropped, and nothing is sent.
        if (controller.screenCaptureActivity == null) {
            Logger2.e(VideoCaptureController.TAG, "beginScreenCapture error");
            return;
        }

        // Enabling the drawing cache makes getDrawingCache return a bitmap of the whole window.
        controller.screenCaptureActivity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        // After scaling, every frame is 240x320, so the YUV buffer is 115200 bytes before
        // compression.
        Bitmap bitmap =  MediaDataUtils.scaleBitmap(controller.screenCaptureActivity.getWindow().getDecorView().getDrawingCache());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        byte[] yuv = MediaDataUtils.bitmapToYuv(width, height, bitmap);
        Logger2.d(VideoCaptureController.TAG, "压缩前 bytes length " + yuv.length);
        byte[] compressed = MediaDataUtils.gzipCompress(yuv);
        Logger2.d(VideoCaptureController.TAG, "压缩后 bytes length " + compressed.length);
        // The uncompressed length is sent with the gzip data so the receiver knows the expected
        // size.
        controller.serviceProxy.sendScreenCaptureData(compressed, yuv.length, width, height);
    }
}
