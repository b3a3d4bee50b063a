/*
 * A mutable holder of one room's details, filled through its public fields.
 */
package com.yuntongxun.ecsdk;

/**
 * 直播聊天室信息
 */
public class ECLiveChatRoom {
    public String roomId;
    public String creator;
    public String roomName;
    /** 扩展信息 */
    public String roomExt;
    /** 公告 */
    public String announcement;
    /** 直播拉流地址 */
    public String pullUrl;
    public int onLineCount;
    /**
     * Starts as OFF until set.
     */
    public ECLiveEnums.ECAllMuteMode mode = ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF;

    @Override
    public String toString() {
        // Leaves out the extension, the announcement and the pull URL.
        return "ECLiveChatRoom{roomId=" + roomId + ", roomName=" + roomName + ", creator=" + creator
                + ", onLineCount=" + onLineCount + ", mode=" + mode + "}";
    }
}
