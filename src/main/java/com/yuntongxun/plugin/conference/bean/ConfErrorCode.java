/*
 * Integer error codes for conference operations, kept as named constants so callers compare
 * results by name rather than by raw number. The commented codes lie in the 8140xx range, and the
 * group at the end uses a separate range.
 */
package com.yuntongxun.plugin.conference.bean;

public class ConfErrorCode {

    /**************************会议异常错误码*************************/
    /** 当前会场不在会议中*/
    public static final int NOT_IN_CONF = 814008;

    /** 会议已锁定*/
    public static final int CONF_ALREADY_LOCK = 814012;

    /** 会议不存在*/
    public static final int CONF_NOT_EXIST = 814006;

    /** 没有权限*/
    public static final int CONF_NOT_PERMISSIONS = 814005;

    /** 会议人数已满*/
    public static final int CONF_MEMBERS_COUNT_MAX = 814011;

    /** 申请发言成功*/
    public static final int CONF_APPLY_PUBLISH_VOICE_SUCCESS = 814047;

    /**会议室已占用*/
    public static final int CONF_ROOM_USED = 814028;

    /** 预定时间被占用*/
    public static final int RESER_TIME_ERROR = 814015;


    /**
     * Starts the 8160xx group, 816001 to 816003, set apart from the 8140xx codes above.
     */
    public static final int YHC_CONFERENCE_MANAGER_NULL = 816001;

    public static final int YHC_PARAMETER_EMPTY = 816002;

    public static final int YHC_NOT_CAN_OPEN_CAMERA = 816003;

}
