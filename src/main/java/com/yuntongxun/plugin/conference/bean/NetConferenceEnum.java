/*
 * Four conference states with ordinals 0–3, unlike NetConference's same-named int codes 1–4.
 */
package com.yuntongxun.plugin.conference.bean;

/**
 * 会议类型
 */
public enum NetConferenceEnum {
    START_CONF,
    NO_START_CONF,
    OVER_CONF,
    CANCEL_CONF
}
