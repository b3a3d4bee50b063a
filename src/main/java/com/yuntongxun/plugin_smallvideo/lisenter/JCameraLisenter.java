/*
 * Reports a capture's outcome: a photo bitmap, a video path with its first frame, or a cancel.
 */
package com.yuntongxun.plugin_smallvideo.lisenter;

import android.graphics.Bitmap;

public interface JCameraLisenter {

    void onPictureTaken(Bitmap bitmap);

    void onVideoRecorded(String url, Bitmap firstFrame);

    void onCancel();
}
