/*
 * Bit flags for a conference's state, combined with OR and tested with AND. NOT_START_STATE is
 * zero, so it can only be tested by equality, never as a bit.
 */
package com.yuntongxun.plugin.conference.bean;

public class ConferenceState {

    public final static  int NOT_START_STATE = 0x0000; //00000000
    public final static  int UNDER_WAY_STATE = 0x0001;  //00000001
    public final static int LOCK_STATE = 0x0002;  //00000010
    public final static int WHITE_SHARE_LOCK = 0x0004;
    public final static int WHITE_OPERATE_LOCK = 0x0008;
    public final static int WHITE_SHARING = 0x0010;
    public final static int SCREEN_SHARING = 0x0020;
    public final static int CONF_LIVEING = 0x0080;
    public final static int CONF_LOCK_PUBLISH_VOICE = 0x0100;  // 自由状态下的会议禁言

}
