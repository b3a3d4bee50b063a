package com.yuntongxun.plugin.im.manager;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * 接收到添加好友消息的回调
 *
 */
public interface OnReceiverFriendValMsgListener {

    int onFriendValueMessage(ECMessage msg);

}
