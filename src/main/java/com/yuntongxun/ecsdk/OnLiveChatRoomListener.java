/*
 * Two callbacks, one for room chat messages and one for room notices, registered through
 * ECLiveChatRoomManager.setOnLiveChatRoomListener.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

/**
 * 收到直播聊天室的消息与通知。
 */
public interface OnLiveChatRoomListener {

    void OnReceiveLiveChatRoomMessage(ECMessage message);

    void OnReceiveLiveChatRoomNotification(ECLiveChatRoomNotification notification);
}
