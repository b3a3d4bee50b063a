/*
 * Drives one Android camera through the legacy Camera API for a call. A surface or texture view is
 * set first; StartCapture then opens the camera, applies size, frame rate and rotation, and starts
 * the preview with this object as the frame callback. Each frame goes to the preview host and,
 * when capture and remote sending are both on, to the video service with a wall-clock timestamp.
 * StopCapture halts frames but keeps the camera open; release closes it, so the next start reopens
 * it.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.IVideoService;

import java.io.IOException;

/**
 * Captures one camera for a call: shows its preview on the given surface, hands each frame to
 * the video service (for the engine) and to the preview host (for local drawing).
 */
@SuppressWarnings("deprecation")
public class RPCVideoCaptureAndroid implements Camera.PreviewCallback {

    private static final String TAG = Logger2.getTag(RPCVideoCaptureAndroid.class);

    private final int cameraId;
    private final IVideoService service;
    private Camera camera;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private IRenderHost previewHost;
    /**
     * Frames reach the service only when both this flag and transRemote are true; StartCapture
     * overwrites this one.
     */
    private boolean needCapture = true;
    private boolean transRemote = true;
    private boolean surfaceReady;
    private int rotation;
    /**
     * The size requested at start, passed to the preview host with every frame.
     */
    private int width;
    private int height;

    public RPCVideoCaptureAndroid(int cameraId, IVideoService service) {
        this.cameraId = cameraId;
        this.service = service;
    }

    public void setOnCameraPreviewFrameCallback(IRenderHost host) {
        this.previewHost = host;
    }

    /**
     * Filtered rendering is drawn by the texture view itself; the capture hands on the same frames.
     */
    public void setUseFilterRender(boolean useFilter) {
    }

    public void initCaptureSurface(SurfaceView view) {
        this.surfaceView = view;
        this.textureView = null;
        // Ready only if the holder already has a valid surface; otherwise the flag stays false
        // until markSurfaceReady is called.
        surfaceReady = view != null && view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid();
    }

    public void initCaptureSurface(TextureView view) {
        this.textureView = view;
        this.surfaceView = null;
        surfaceReady = view != null && view.isAvailable();
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public void markSurfaceReady() {
        surfaceReady = true;
    }

    public void setNeedCapture(boolean need) {
        this.needCapture = need;
    }

    public void setIsTransRemote(boolean remote) {
        this.transRemote = remote;
    }

    public void SetPreviewRotation(int rotation) {
        this.rotation = rotation;
        // With no open camera the value is kept and applied at the next StartCapture.
        if (camera != null) {
            camera.setDisplayOrientation(rotation);
        }
    }

    public int StartCapture(int width, int height, int frameRate, boolean needCapture) {
        this.needCapture = needCapture;
        try {
            if (camera == null) {
                // An already open camera is reused, so a second start only reapplies the
                // parameters and the preview target.
                camera = Camera.open(cameraId);
            }
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(width, height);
            params.setPreviewFrameRate(frameRate);
            camera.setParameters(params);
            this.width = width;
            this.height = height;
            // Preview target order: the texture view if it has a texture, else the surface view,
            // else an off-screen SurfaceTexture, so the preview and its frame callback can still
            // run.
            if (textureView != null && textureView.getSurfaceTexture() != null) {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
            } else if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } else {
                camera.setPreviewTexture(new SurfaceTexture(0));
            }
            camera.setDisplayOrientation(rotation);
            camera.setPreviewCallback(this);
            camera.startPreview();
            return 0;
        } catch (IOException | RuntimeException e) {
            Logger2.printErrStackTrace(TAG, e, "StartCapture failed");
            // Any failure closes the camera, so the caller sees -1 and no device is left half
            // open.
            release();
            return -1;
        }
    }

    public int StopCapture() {
        if (camera == null) {
            return 0;
        }
        // Clearing the callback before stopping keeps late frames from arriving.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        return 0;
    }

    public void release() {
        if (camera != null) {
            StopCapture();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) {
            return;
        }
        if (previewHost != null) {
            previewHost.onPreviewFrame(data, width, height, rotation);
        }
        if (needCapture && transRemote && service != null) {
            try {
                service.onVideoFrame(data, data.length, System.currentTimeMillis(), false);
            } catch (RemoteException e) {
                Logger2.printErrStackTrace(TAG, e, "onVideoFrame failed");
            }
        }
    }
}
