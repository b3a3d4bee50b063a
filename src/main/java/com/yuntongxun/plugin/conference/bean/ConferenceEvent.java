/*
 * Lists integer event codes for conference notifications, numbered from 18601 to 18638 with no
 * gaps or repeats, so each event has its own code. Codes are compared by value, so a new event
 * needs the next unused number.
 */
package com.yuntongxun.plugin.conference.bean;

public class ConferenceEvent {

    /**
     * These four are final and therefore compile-time constants. The ones below are static but not
     * final, so they cannot serve as switch case labels and can be reassigned at runtime.
     */
    public static final int VAR_MODERATOR_APPLY_VOICE = 18635;   //自由模式 主持人允许申请上麦
    public static final int VAR_MEMBER_REFUSE_OPEN_VIDEO =18636; //自由模式，主持人主动取消关闭普通成员视频

    public static final int VAR_CONF_DOC_CHANGE = 18637;   // 会议文档改变
    public static final int VAR_CONTROL_DEVICE_MASTER_CHANGE = 18638;  //硬件会议控制端master变化


    /**
     * Keep these values distinct from the final constants above; two events sharing a number would
     * look the same to any listener that compares codes.
     */
    public static int VAR_CAPTURE_START = 18601;
    public static int VAR_CAPTURE_STOP = 18602;
    public static int VAR_RE_INVITE  =18603;

    public static int VAR_CONFERENCE_INIT  = 18604;
    public static int VAR_JOIN  = 18605;
    public static int VAR_EXIT  = 18606;
    public static int VAR_DELETE  = 18607;
    public static int VAR_REMOVE_MEMBER  = 18608;
    public static int VAR_SPEAK_OPT  = 18609;
    public static int VAR_REJECT_INVITE  = 18610;
    public static int VAR_VIDEO_FRAME_ACTION  = 18611;
    public static int VAR_VIDEO_PERMISSION  = 18612;
    public static int VAR_VIDEO_OPEN_ACTION  = 18613;
    public static int VAR_VIDEO_ClOSE_ACTION  = 18614;
    public static int VAR_CUT  = 18615;
    public static int VAR_SPEAKING_MEMBER  = 18616;
    public static int VAR_SET_ROLE  = 18617;  // 成员发生变化
    public static int VAR_UPDATE_USER_INFO  = 18618;  // 成员发生变化
    public static int VAR_EXIT_SELF  = 18619;


    // ---------------DATA CHANGE EVENT------------------
    public static int VAR_MEDIA_JOIN  = 18620;
    public static int VAR_WBSS_LOCK  = 18621;

    public static int VAR_CONF_REPORT  = 18622;
    public static int VAR_START_SHARE_WBSS  = 18623;
    public static int VAR_STOP_SHARE_WBSS  = 18624;
    public static int VAR_SUMMARY_CHANGER  = 18625;
    public static int VAR_STOP_SHARE_PC  = 18626;
    public static int VAR_START_SHARE_PC  = 18627;
    public static int VAR_CANCEL_INVITE  = 18628;

    public static int VAR_STATR_CONF_LIVE  = 18629;
    public static int VAR_STOP_CONF_LIVE  = 18630;

    public static int VAR_MEMBER_REQUEST_TO_SPOKES  = 18631;   //自由模式，成员申请上麦
    public static int VAR_MODERATOR_ACCEPT_TO_SPOKES  = 18632;    //自由模式，主持人批复成员上麦
    public static int VAR_MODERATOR_Stop_Publish_SPOKES  = 18633;  //自由模式，主持人主动取消发言成员上麦

    public static int VAR_ABOUT_SPOKES_EVENT  = 18634;
}
