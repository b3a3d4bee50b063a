/*
 * Tracks whether the call's remote video has a surface: each holder change sets remoteVideoShown
 * to true for a non-null holder and false for null.
 */
package com.yuntongxun.ecsdk.core.call;

import android.view.SurfaceHolder;

import com.yuntongxun.ecsdk.core.video.ICaptureCallback;

/**
 * 监听SurfaceView holder 改变
 */
final class SurfaceHolderListener implements ICaptureCallback {

    final VoIPCallImpl call;

    SurfaceHolderListener(VoIPCallImpl call) {
        this.call = call;
    }

    @Override
    public void onSurfaceHolderChanged(SurfaceHolder holder) {
        call.remoteVideoShown = holder != null;
    }
}
