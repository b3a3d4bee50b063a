package com.yuntongxun.ecsdk.core.voip.state;

/**
 * Listener that the call controller keeps for its call state.
 */
public interface VoipStateListener {
}
