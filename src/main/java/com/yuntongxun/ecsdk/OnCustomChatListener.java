/*
 * Adds a callback for MCM command messages to everything OnChatReceiveListener already receives.
 */
package com.yuntongxun.ecsdk;

/**
 * A chat listener that also takes customer-service command messages.
 */
public interface OnCustomChatListener extends OnChatReceiveListener {

	void onReceiveMcmCmdMessage(ECMcmCmdMessage message);
}
