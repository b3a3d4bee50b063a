package com.yuntongxun.plugin.conference.manager.inter;

/**
 * Kinds of conference; values carry no explicit codes, so persisted ordinals shift if constants
 * are reordered.
 */
public enum  CONF_TYPE {

    /** 普通 视频会议*/
    CONF_NORMAL,

    /** 语音 */
    CONF_VOICE,

    /** 视频 */
    CONF_VIDEO,

    /** 讨论组 会议*/
    CONF_GROUP
}
