/*
 * Process-wide static flag shared by all callers; false until it is set.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * The engine's audio device: whether the application's audio proxy supplies the audio sent.
 */
public class AudioDeviceAndroid {
    public static boolean audioProxyEnabled;
}
