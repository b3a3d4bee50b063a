/*
 * Single-method listener for losing camera or microphone access during a call.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * Told when the media engine loses the camera or microphone permission during a call.
 */
public interface OnPermissionCallback {
    void onPermissionFail();
}
