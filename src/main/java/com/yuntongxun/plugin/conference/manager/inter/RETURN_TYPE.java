/*
 * Conference kinds passed when requesting members: appointment, instant, outcall and entity.
 */
package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 会议类型
 *
 */

public enum RETURN_TYPE {

    APPOINTMENT_CONFERENCE,

    INSTANT_CONFERENCE,

    OUTCALL_CONFERENCE,

    ENTITY_CONFERENCE
}
