package com.yuntongxun.ecsdk.voip.video;

/**
 * Reports whether the camera opened, true on success and false on failure.
 */
public interface OnCameraInitListener {

    /**
     * 初始化回调监听
     * @param isOpen true 打开成功 false 打开失败
     */
    public void onCameraInit(boolean isOpen);

}
