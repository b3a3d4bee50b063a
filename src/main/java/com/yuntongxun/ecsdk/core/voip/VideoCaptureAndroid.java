/*
 * Forwards camera frames, with their byte length and timestamp, to native code and adds the engine
 * context stored at construction.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * The media engine's camera input: each camera frame delivered here goes to the engine for the
 * call (native, in the media library).
 */
public class VideoCaptureAndroid {
    /**
     * Opaque native handle, fixed for the object's life.
     */
    private final long context;

    public VideoCaptureAndroid(long context) {
        this.context = context;
    }

    public void deliverFrame(byte[] data, int length, long frameTime) {
        provideCameraFrame(data, length, frameTime, context);
    }

    private native void provideCameraFrame(byte[] data, int length, long timeStamp, long context);
}
