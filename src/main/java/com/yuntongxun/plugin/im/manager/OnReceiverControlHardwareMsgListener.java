package com.yuntongxun.plugin.im.manager;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * 企业平台监听
 *
 */
public interface OnReceiverControlHardwareMsgListener {

    void onControlHardwareMessage(ECMessage msg);
}
