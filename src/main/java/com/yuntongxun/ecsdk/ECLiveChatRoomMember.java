/*
 * A mutable record of one member as seen in a room, filled through its public fields.
 */
package com.yuntongxun.ecsdk;

/**
 * 直播聊天室成员信息
 */
public class ECLiveChatRoomMember {
    public String roomId;
    public String userId;
    public String nickName;
    /** 扩展信息 */
    public String infoExt;
    /** 进入时间 */
    public String enterTime;
    /**
     * Defaults to MEMBER.
     */
    public ECLiveEnums.ECRole role = ECLiveEnums.ECRole.MEMBER;
    public boolean isMute;
    /** 禁言时长 */
    public int muteDuration;
    public boolean isBlack;

    @Override
    public String toString() {
        // Leaves out the extension, the entry time and the mute duration.
        return "ECLiveChatRoomMember{roomId=" + roomId + ", userId=" + userId + ", nickName=" + nickName
                + ", role=" + role + ", isMute=" + isMute + ", isBlack=" + isBlack + "}";
    }
}
