/*
 * Forwards screen frames to native code, passing with each one the engine context stored at
 * construction.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * The media engine's screen-share input: each screen picture delivered here goes to the engine
 * for the call (native, in the media library).
 */
public class ScreenCaptureAndroid {
    /**
     * Opaque native handle, never changed after construction.
     */
    private final long context;

    public ScreenCaptureAndroid(long context) {
        this.context = context;
    }

    public void deliverFrame(byte[] data, int width, int height, int degree) {
        provideScreenFrame(data, width, height, degree, context);
    }

    private native void provideScreenFrame(byte[] data, int width, int height, int degree, long context);
}
