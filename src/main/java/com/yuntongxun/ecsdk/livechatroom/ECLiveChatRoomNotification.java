/*
 * Public fields for one live chat room notice: its type, the sender and nickname, the room, the
 * member it concerns, extra data, a timestamp and a role.
 */
package com.yuntongxun.ecsdk.livechatroom;

import com.yuntongxun.ecsdk.ECLiveEnums;

/**
 * 直播聊天室通知：谁在哪个房间对哪个成员做了什么。
 */
public class ECLiveChatRoomNotification {
    /**
     * The type starts at None so it is never null on an unfilled notice; role has no default and
     * stays null until set.
     */
    public ECLiveEnums.ECNoticeType noticeType = ECLiveEnums.ECNoticeType.None;
    public String sender;
    public String nickName;
    public String roomId;
    public String roomName;
    public String member;
    public String notifyExt;
    public String timestamp;
    public ECLiveEnums.ECRole role;

    @Override
    public String toString() {
        return "ECLiveChatRoomNotification{noticeType=" + noticeType + ", roomId=" + roomId + ", sender="
                + sender + ", member=" + member + ", role=" + role + "}";
    }
}
