package com.yuntongxun.ecsdk.core.voip;

/**
 * A listener for the engine's VoIP events, kept by VoIPCallbackRegistry.
 */
public interface VoIPCallback {
}
