/*
 * Chooses which device camera and capture capability a video call uses, then pushes that choice to
 * a VoIPCallImpl. initCallController must run first: it reads the camera list and count, prefers a
 * front-facing camera, picks a capability and applies it through switchRotate. initCamera checks
 * an index against cameraCount and reports each outcome to the optional listener. switchCamera and
 * switchRotate reuse the stored index, capability, fps and rotation, and setCaptureParams changes
 * those values without applying them itself.
 */
package com.yuntongxun.ecsdk.core.video;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.voip.video.OnCameraInitListener;

public class CameraCaptureController {

    private int cameraIndex = 0;

    private int capabilityIndex;

    private int fps = 30;

    private int minPixelCount = 320 * 480;
    private ECVoIPSetupManager.Rotate rotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
    private CameraInfo[] cameraInfos;
    private int cameraCount;

    private VoIPCallImpl callVideoController;
    private OnCameraInitListener cameraInitListener;


    /**
     * Picks the first capability whose pixel count reaches minPixelCount and caps fps at 15. For
     * example, with the default minimum of 153600, a 640x480 entry (307200) at maxFPS 30 is chosen
     * and fps becomes 15.
     */
    private int selectCapability(CameraCapability[] capabilitys) {
        // Stays 0, and fps is left unchanged, when the array is null or no entry is large enough.
        int capabilitysIndex = 0;
        if (capabilitys != null) {
            for (int z = 0; z < capabilitys.length; z++) {
                if (capabilitys[z].width * capabilitys[z].height >= minPixelCount) {
                    capabilitysIndex = z;
                    fps = capabilitys[z].maxFPS > 15 ? 15 : capabilitys[z].maxFPS;
                    break;
                }
            }
        }
        return capabilitysIndex;
    }

    private boolean needCapture = true;
    
    private boolean initCamera(int camera) {
        boolean success = true;
        // An index is accepted only when it is below cameraCount. With cameraCount 0, index 0
        // fails because 0 > -1.
        if (camera > cameraCount - 1){
            Logger2.e(TAG, "not support cameraIndex %d ", camera);
            success = false;
        }

        // The listener hears about both success and failure.
        if (cameraInitListener != null) {
            cameraInitListener.onCameraInit(success);
        }

        return success;
    }

    /**
     * Resetting capabilityIndex to 0 makes the next initCallController run camera detection again.
     * cameraCount and the listener are kept.
     */
    public final void release() {
        callVideoController = null;
        cameraInfos = null;
        rotate = null;
        capabilityIndex = 0;
    }

    public final void setMinPixelCount(int minPixelCount) {
        this.minPixelCount = minPixelCount;
    }

    public final void setLocalResolutionRatio(int width, int height) {
        if (callVideoController != null
                && callVideoController.isVideoSupported()) {
            Logger2.d(TAG, "setLocalResolutionRatio selectCamera");
            // Passes the given size directly instead of a capability index, with the current fps
            // and rotation.
            callVideoController.selectCamera(width, height, fps, rotate, true);
        }
    }

    /**
     * Values are stored only if initCamera accepts the index, and they are not sent to the call
     * controller here. A positive capabilityIndex also stops initCallController from detecting a
     * camera.
     */
    public final void setCaptureParams(int cameraIndex, int capabilityIndex, int fps, ECVoIPSetupManager.Rotate rotate) {
        if (initCamera(cameraIndex)) {
            Logger2.d(TAG, "setCaptureParams selectCamera fps " + fps);
            this.cameraIndex = cameraIndex;
            this.capabilityIndex = capabilityIndex;
            this.fps = fps;
            this.rotate = rotate;
        }
    }


    public final void switchRotate(ECVoIPSetupManager.Rotate rt) {

        if (rt != null) {
            this.rotate = rt;
        }

        if (callVideoController != null
                && callVideoController.isVideoSupported()) {
            Logger2.d(TAG, "trySwitchRotate selectCamera fps " + fps);
            // Reapplies the full stored selection.
            callVideoController.selectCameraInternal(cameraIndex, capabilityIndex, fps, rotate, true, true, 1.0f);
        }
    }


    public static final String TAG = Logger2.makeTag(CameraCaptureController.class);

    public final void initCallController(VoIPCallImpl controller) {
        this.callVideoController = controller;


        // Detection runs only while no capability has been set. Because selectCapability can
        // return 0, a later call may detect again.
        if (capabilityIndex <= 0) {
            int cameraIndex = 0;

            if (callVideoController != null) {
                cameraInfos = callVideoController.getCameraInfos();
                cameraCount = (cameraInfos != null) ? cameraInfos.length : 0;

                // Prefer the front-facing camera when more than one is available
                if (cameraCount > 1) {
                    for (int i = 0; i < cameraCount; i++) {
                        CameraInfo tempCamera = cameraInfos[i];
                        // A camera counts as front-facing when its name contains the text built
                        // for its own index. For example, index 1 matches "Camera 1, Facing front,
                        // Orientation 270".
                        if (tempCamera != null && StringUtils.safeString(tempCamera.name).contains("Camera " + i + ", Facing front, Orientation ")) {
                            cameraIndex = i;
                            break;
                        }
                    }
                }
            }


            // Stored before validation, so the index is kept even if initCamera rejects it.
            this.cameraIndex = cameraIndex;

            // 初始化 Camera
            if (initCamera(cameraIndex)) {

                Logger2.d(TAG, "setCallSetupService default capture camera index %s ", this.cameraIndex);

                cameraCount = cameraInfos.length;
                this.capabilityIndex = selectCapability(cameraInfos[cameraIndex].caps);
                // needCapture reaches the call controller only here, so a later setNeedCapture
                // takes effect only on the next initialization.
                callVideoController.setNeedCapture(needCapture);
                Logger2.d(TAG, "initCallController trySwitchRotate");
                // Forces automatic rotation, replacing any rotation stored earlier.
                switchRotate(ECVoIPSetupManager.Rotate.ROTATE_AUTO);
            }
        }

    }

    public final void setCameraInitListener(OnCameraInitListener listener) {
        this.cameraInitListener = listener;
    }


    public final void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    /**
     * Lets a failure detected outside initCamera reach the same listener.
     */
    public final void notifyCameraInitFailed() {
        if (cameraInitListener != null) {
            cameraInitListener.onCameraInit(false);
        }
    }

    public final boolean switchCamera(ECVoIPSetupManager.Rotate rt) {
        if (rt == null) {
            // A null argument keeps the current rotation.
            rt = this.rotate;
        }

        if (cameraInfos != null && cameraCount > 1) {
            // Cycles through the cameras in order. With two cameras, index 1 becomes (1+1)%2 = 0.
            cameraIndex = (cameraIndex + 1) % cameraCount;

            if (initCamera(cameraIndex)) {
                capabilityIndex = selectCapability(cameraInfos[cameraIndex].caps);
                Logger2.d(TAG, "switchCamera[%s]", cameraInfos[cameraIndex].name);

                Logger2.d(TAG, "switchCamera trySwitchRotate");
                switchRotate(rt);
                return true;
            }

        } else {
            // Also reached when no camera list has been loaded.
            Logger2.e(TAG, "only one Camera %d ", cameraIndex);
        }


        return false;
    }

}
