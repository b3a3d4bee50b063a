/*
 * Bit flags for a member's state, combined with OR and tested with AND. For example, 0x0001 |
 * 0x0004 = 0x0005 means online with video.
 */
package com.yuntongxun.plugin.conference.bean;

public class ConferenceMemberState {
    /**
     * Zero sets no bit, so test for it by equality rather than with AND.
     */
    public final static  int OFFLINE_STATE = 0x0000;
    public final static  int ONLINE_STATE = 0x0001;  //00000001
    public final static int SPEAKING_STATE = 0x0002;  //00000010  正在发言
    public final static int VIDEO_STATE = 0x0004;
    public final static int SCREEN_SHARING = 0x0008;

    public final static int WBSSSHARE_STATE = 0x0010;
    public final static int AllOW_SPEAKING_STATE = 0x0040;
    public final static int LISTEN_STATE = 0x0080;
    public final static int MEDIA_ONLINE_STATE = 0x0100;
    public final static int REFUSE_STATE = 0x0200;
    public final static int INVITE_ING = 0x0400;
    public final static int HANG_UP = 0x0800;

    public final static int ToSpokesByModerator = 0x10000;
    public final static int ToSpokesBySelf = 0x20000;
}
