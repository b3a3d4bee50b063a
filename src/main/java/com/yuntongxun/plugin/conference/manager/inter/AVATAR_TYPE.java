package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 头像显示的地点
 *
 */

public enum AVATAR_TYPE {

    /** 视频会议中 展示头像 */
    CONF_RUNNING_MEMBER,

    /** 硬终端 成员管理界面 */
    CONF_CONTROL_HARDWARE_MEMBER,

    /** 软终端 成员管理界面 */
    CONF_CONTROL_MEMBER,

    /** 会议列表中展示的头像 */
    CONF_NOW_LIST
}
