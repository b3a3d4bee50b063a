/*
 * Join permission flags: ALL_CAN is JUST_VOICE | JUST_VIDEO, that is 0x0040 | 0x0004 = 0x0044.
 */
package com.yuntongxun.plugin.conference.bean;

public class JoinStateCode {
    public static final int ALL_CAN = 0x0044; //01000100
    public static final int ALL_NO = 0x0000; //00000000
    public static final int JUST_VOICE = 0x0040;
    public static final int JUST_VIDEO = 0x0004;
}
