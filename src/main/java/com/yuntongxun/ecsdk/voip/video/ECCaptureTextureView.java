/*
 * A TextureView-based local video view that hands every capture operation to a
 * CameraCaptureController created in each constructor. The view keeps no capture state of its own:
 * camera choice, frame rate, bitrate, rotation, resolution and the link to a call session all live
 * in the controller. Most public methods do nothing when the controller field is null, which only
 * happens after finalize has released it. setCallSetupService is what attaches the controller to a
 * call session.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.video.CameraCaptureController;
import com.yuntongxun.ecsdk.core.video.ObservableTextureView;

/**
 * 本地视频参与采集的 TextureView 视频控件
 */
public class ECCaptureTextureView extends ObservableTextureView implements CallSetupCapable {
	
	/**
	 * Created by every constructor through initTexture, and released and cleared in finalize.
	 */
	private CameraCaptureController captureCore;
	public ECCaptureTextureView(Context context) {
		super(context);
		initTexture();
	}

	public ECCaptureTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTexture();
	}
	
	public ECCaptureTextureView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initTexture();
	}
	
	private void initTexture() {
	    captureCore = new CameraCaptureController();
	}
	/**
	 * Releases the controller's resources when the view is garbage-collected, then clears the
	 * field so the null-guarded methods become no-ops.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(captureCore != null) {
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
     * A null rotate, as passed by onResume(), is handed unchanged to the controller's
     * switchRotate.
     */
    public void onResume(ECVoIPSetupManager.Rotate rotate) {
        if (captureCore != null) {
            Logger2.d(TAG, "ECCaptureTextureView trySwitchRotate");
            captureCore.switchRotate(rotate);
        }
    }

	@Override
	public void setCallSetupService(VoIPCallImpl session) {
		Logger2.d(TAG, "ECCaptureTextureView setCallSetupService initCallController");
		captureCore.initCallController(session);
	}

	/**
	 * Fills in a maximum bitrate of 15 and ROTATE_AUTO, so setCaptureParams(1, 20) becomes
	 * setCaptureParams(1, 20, 15, ROTATE_AUTO).
	 */
	public void setCaptureParams(int camera, int fps) {
		Logger2.d(TAG, "setCaptureParams selectCamera 2");
		setCaptureParams(camera, fps, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO);
	}

	public void setCaptureParams(int camera, int fps, int maxBitrate, ECVoIPSetupManager.Rotate rotate) {
		if(captureCore != null) {
			Logger2.d(TAG, "setCaptureParams selectCamera 4");
			captureCore.setCaptureParams(camera, fps, maxBitrate, rotate);
		}

	}

	public void setNeedCapture(boolean isCapture) {
		if (captureCore != null) {
            captureCore.setNeedCapture(isCapture);
        }
	}

	public void setOnCameraInitListener(OnCameraInitListener listener) {
		if(captureCore != null) {
			captureCore.setCameraInitListener(listener);
		}
	}

	public void setResolution(int minPixelCount) {
		if(captureCore != null) {
			captureCore.setMinPixelCount(minPixelCount);
		}
	}

	public boolean switchCamera() {
		switchCamera(null);
		return true;
	}

	/**
	 * Returns false when the controller is gone, otherwise whatever the controller reports for the
	 * switch.
	 */
	public boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
		return ((captureCore != null) && captureCore.switchCamera(rotate));
	}
}
