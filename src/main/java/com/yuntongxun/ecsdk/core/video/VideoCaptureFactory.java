/*
 * Checks a camera index and wraps it in a capture bound to the video service.
 */
package com.yuntongxun.ecsdk.core.video;

import com.yuntongxun.ecsdk.core.service.IVideoService;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * Creates the camera capture that the engine asks for.
 */
public class VideoCaptureFactory {

    /**
     * @param id     the camera's index
     * @param handle the engine's handle for the capture
     */
    public RPCVideoCaptureAndroid createCapture(int id, long handle, String type,
                                                List<AndroidVideoCaptureDevice> capDevs, IVideoService service) {
        // Only indices from 0 to the camera count minus one are accepted; with two cameras, 2 or
        // -1 gives null.
        if (id < 0 || id >= android.hardware.Camera.getNumberOfCameras()) {
            return null;
        }
        return new RPCVideoCaptureAndroid(id, service);
    }
}
