/*
 * Holds the room edit exactly as given, with no checks. mode is a plain int, so the compiler does
 * not tie its 1 and 0 to ECAllMuteMode.
 */
package com.yuntongxun.ecsdk;

/**
 * 修改聊天室信息：房间名、公告、扩展信息与全员禁言模式（1 开启，0 关闭）。
 */
public class ECLiveChatRoomModifyBuilder {
    public String roomId;
    public String roomName;
    public String desc;
    public String roomExt;
    public int mode;

    public ECLiveChatRoomModifyBuilder(String roomId, String roomName, String desc, String roomExt, int mode) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.desc = desc;
        this.roomExt = roomExt;
        this.mode = mode;
    }
}
