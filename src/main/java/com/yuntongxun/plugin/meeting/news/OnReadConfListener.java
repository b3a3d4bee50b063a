/*
 * Declares no methods; MeetingNewsManager keeps an instance in a public field.
 */
package com.yuntongxun.plugin.meeting.news;

public interface OnReadConfListener {
}
