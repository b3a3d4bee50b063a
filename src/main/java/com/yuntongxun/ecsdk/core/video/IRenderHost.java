/*
 * Local preview callback; rotate is the preview rotation in effect when the frame arrives.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * Receives each local camera preview frame.
 */
public interface IRenderHost {
    void onPreviewFrame(byte[] frame, int width, int height, int rotate);
}
