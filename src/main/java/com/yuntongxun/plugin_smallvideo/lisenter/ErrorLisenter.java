/*
 * Camera error callbacks; CameraActivity finishes with result 103 on onError.
 */
package com.yuntongxun.plugin_smallvideo.lisenter;

public interface ErrorLisenter {

    void onError();

    void onErrorDismissed();

}
