/*
 * Holds the local video capture state shared with VideoCaptureCallback. The constructor registers
 * that callback with the video service, and the service then drives capture through it. The public
 * setters store preview views, the preview host and flags on this object. They reach the capture
 * device at once only when it already exists; otherwise they are picked up when allocateCamera or
 * startCapture runs.
 */
package com.yuntongxun.ecsdk.core;

import android.app.Activity;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.IVideoService;
import com.yuntongxun.ecsdk.core.service.IVideoCaptureCallback;
import com.yuntongxun.ecsdk.core.video.IRenderHost;
import com.yuntongxun.ecsdk.core.video.RPCVideoCaptureAndroid;
import com.yuntongxun.ecsdk.core.video.VideoCaptureFactory;

public class VideoCaptureController {

    static final String TAG = Logger2.getLogTag(VideoCaptureController.class);
    Activity screenCaptureActivity;
    SurfaceView surfaceView;

    private TextureView textureView;
    /**
     * Passed to StartCapture; stopCapture resets it to true.
     */
    boolean needCapture = true;
    /**
     * Set only by prepareCamera; startCapture reads it to decide whether to mark the device's
     * surface ready.
     */
    boolean surfaceReady = false;
    boolean videoFilterEnabled = false;
    VideoCaptureFactory cameraCapture;
    IVideoService serviceProxy;
    RPCVideoCaptureAndroid captureDevice;
    private IRenderHost previewFrameCallback;

    /**
     * Field initializers run before the constructor body, so callback is already built when it is
     * registered below.
     */
    protected final IVideoCaptureCallback callback = new VideoCaptureCallback(this);

    public VideoCaptureController(IVideoService svr) {
        this.serviceProxy = svr;
        try {
            // A registration failure is only logged; the object is still built, but the service
            // cannot call back into it.
            this.serviceProxy.registerVideoCaptureCallback(callback);
        } catch (RemoteException e) {
            Logger2.printErrStackTrace(TAG, e, "get RemoteException");
        }
        Logger2.d(TAG, "VideoCaptureController init");
    }

    final void applyCaptureSurface() {
        if (captureDevice == null) {
            Logger2.d(TAG, "setCaptureSurface fail , Capture interface null.");
            return;
        }
        // When both views are set, the TextureView wins, and only that path re-applies the filter
        // flag before binding.
        captureDevice.setOnCameraPreviewFrameCallback(previewFrameCallback);
        if (textureView != null) {
            captureDevice.setUseFilterRender(videoFilterEnabled);
            captureDevice.initCaptureSurface(textureView);
        } else if (surfaceView != null && captureDevice != null) {
            captureDevice.initCaptureSurface(surfaceView);
        }
    }

    public final void prepareCamera() {
        // Reads the device's readiness now; with no device it records false.
        this.surfaceReady = captureDevice != null && captureDevice.isSurfaceReady();
    }

    public final void setScreenCaptureActivity(Activity activity) {
        this.screenCaptureActivity = activity;
        Logger2.d(TAG, "setScreenCaptureActivity =" + this.screenCaptureActivity);
    }

    public final void setLocalView(SurfaceView surface, TextureView texture) {
        this.surfaceView = surface;
        this.textureView = texture;
        // With no device yet, this call does nothing, and the views are bound later when
        // startCapture calls applyCaptureSurface.
        applyCaptureSurface();
    }

    public final void setCaptureHost(IRenderHost cb) {
        Logger2.d(TAG, "setOnCameraPreviewFrameCallback --" + cb);
        // Only stored here; it reaches the device the next time applyCaptureSurface runs.
        this.previewFrameCallback = cb;
    }

    public final void setNeedCapture(boolean need) {
        needCapture = need;
        // Also pushed to an existing device, whereas a later stopCapture sets the stored value
        // back to true.
        if (captureDevice != null)
            captureDevice.setNeedCapture(needCapture);
    }

    /**
     * Passed on only to an existing device; with no device the value is dropped, not stored.
     */
    public final void setIsTransRemote(boolean remote) {
            if(captureDevice != null) {
                captureDevice.setIsTransRemote(remote);
            }
    }

    public final void setVideoFilterEnable(boolean enable) {
        Logger2.d(TAG, "setVideoFilterEnable " + enable);
        // Only stored here; the device picks it up on the next allocateCamera, or when
        // applyCaptureSurface binds a TextureView.
        this.videoFilterEnabled = enable;
    }
}
