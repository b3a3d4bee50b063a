package com.yuntongxun.plugin.conference.conf;

/**
 * 会议相关事件码
 */

public class MeetingEvent {

    /**
     * Public and non-final, so any caller can reassign these codes at runtime.
     */
    public static int eventCode18603 = 18603;
    public static int eventCode18604 = 18604;
    public static int eventCode18605 = 18605;
    public static int eventCode18606 = 18606;
    public static int eventCode18607 = 18607;
    public static int eventCode18608 = 18608;
    public static int eventCode18620 = 18620;
    public static int eventCode18609 = 18609;
    public static int eventCode18610 = 18610;
    public static int eventCode1111 = 1111;
    public static int eventCode1112 = 1112;
    public static int eventCode18611 = 18611;
    public static int eventCode18612 = 18612;
}
