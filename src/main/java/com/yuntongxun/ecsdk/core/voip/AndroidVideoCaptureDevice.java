package com.yuntongxun.ecsdk.core.voip;

/**
 * One camera the engine may capture from.
 */
public class AndroidVideoCaptureDevice {
}
