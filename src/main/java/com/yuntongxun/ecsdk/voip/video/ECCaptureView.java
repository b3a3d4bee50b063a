/*
 * A SurfaceView-based local video view that forwards all capture work to a CameraCaptureController
 * built in each constructor, in the same way as the TextureView variant. Camera selection, frame
 * rate, bitrate, rotation, minimum pixel count, local aspect ratio and the link to a call session
 * are held by the controller, not the view. Most public methods do nothing when the controller
 * field is null, which finalize causes after releasing it. Unlike the TextureView variant,
 * initialisation also calls setNeedSetType(true), and the view exposes setLocalResolutionRatio.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.video.CameraCaptureController;
import com.yuntongxun.ecsdk.core.voip.ObservableSurfaceView;

/**
 * SurfaceView
 * <p/>
 * 本地视频参与采集的 SurfaceView 控件
 *
 */
public class ECCaptureView extends ObservableSurfaceView implements CallSetupCapable {

    /**
     * Log tag derived from this class for the Logger2 debug lines below.
     */
    private static final String TAG = Logger2.getTag(ECCaptureView.class);

    private CameraCaptureController captureCore;

    public ECCaptureView(Context context) {
        super(context);
        initCapture();
    }

    public ECCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCapture();
    }

    public ECCaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCapture();
    }

    /**
     * Shared by all three constructors, so each instance gets its own controller and has
     * setNeedSetType(true) applied.
     */
    private void initCapture() {
        captureCore = new CameraCaptureController();
        setNeedSetType(true);
    }

    /**
     * Releases the controller when the view is garbage-collected and clears the field, after which
     * the guarded methods skip their work.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (captureCore != null) {
            captureCore.release();
        }
        captureCore = null;
    }

    /**
     * 摄像头打开失败
     */
    public void onCameraFail() {
        if (captureCore != null) {
            captureCore.notifyCameraInitFailed();
        }
    }

    /**
     * 生命周期恢复时调用
     */
    public void onResume() {
        onResume(null);
    }

    /**
     * A null rotate, as passed by onResume(), goes straight to the controller's switchRotate.
     */
    public void onResume(ECVoIPSetupManager.Rotate rotate) {
        if (captureCore != null) {
            Logger2.d(TAG, "ECCaptureView trySwitchRotate");
            captureCore.switchRotate(rotate);
        }
    }

    @Override
    public void setCallSetupService(VoIPCallImpl session) {
        Logger2.d(TAG, "ECCaptureView setCallSetupService initCallController");
        captureCore.initCallController(session);
    }

    /**
     * 设置采集伸缩参数
     *
     */
    public void setCaptureParams(int camera, int fps) {
        // Fills in a maximum bitrate of 15 and ROTATE_AUTO, so setCaptureParams(0, 25) becomes
        // setCaptureParams(0, 25, 15, ROTATE_AUTO).
        Logger2.d(TAG, "setCaptureParams ... selectCamera fps 15");
        setCaptureParams(camera, fps, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO);
    }

    public void setCaptureParams(int camera, int fps, int maxBitrate, ECVoIPSetupManager.Rotate rotate) {
        if (captureCore != null) {
            captureCore.setCaptureParams(camera, fps, maxBitrate, rotate);
        }
    }
    /**
     * 设置本地表面比例
     */
    public void setLocalResolutionRatio(int width, int height) {
        // Width and height reach the controller unchanged, with no check here for zero or negative
        // values.
        if(captureCore != null) {
            captureCore.setLocalResolutionRatio(width, height);
        }
    }

    public void setNeedCapture(boolean isCapture) {
        if (captureCore != null) {
            captureCore.setNeedCapture(isCapture);
        }
    }

    public void setOnCameraInitListener(OnCameraInitListener listener) {
        if (captureCore != null) {
            captureCore.setCameraInitListener(listener);
        }
    }

    public void setResolution(int minPixelCount) {
        if (captureCore != null) {
            captureCore.setMinPixelCount(minPixelCount);
        }
    }

    public boolean switchCamera() {
        switchCamera(null);
        return true;
    }

    /**
     * Returns false if the controller has been released, otherwise the controller's own result for
     * the switch.
     */
    public boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
        return ((captureCore != null) && captureCore.switchCamera(rotate));
    }
}
