/*
 * Listener interface that declares no methods to implement.
 */
package com.yuntongxun.plugin.meeting.news;

public interface OnUpdateMeetingNewsUnReadCountListener {
}
