/*
 * Holds integer event codes for conference events such as re-invite, init, join, exit, delete,
 * member removal, media join, speaking, rejection and video actions; the fields are public static
 * and not final.
 */
package com.yuntongxun.plugin.conference.conf;

/**
 * 会议相关事件码
 */

public class MeetingEvent {

    public static int eventCodeReInvite = 18603;
    public static int eventCodeConferenceInit = 18604;
    public static int eventCodeJoin = 18605;
    public static int eventCodeExit = 18606;
    public static int eventCodeDelete = 18607;
    public static int eventCodeRemoveMember = 18608;
    public static int eventCodeMediaJoin = 18620;
    public static int eventCodeSpeakOpt = 18609;
    public static int eventCodeRejectInvite = 18610;
    public static int eventCode1111 = 1111;
    public static int eventCode1112 = 1112;
    public static int eventCodeVideoFrameAction = 18611;
    public static int eventCodeVideoPermission = 18612;
}
