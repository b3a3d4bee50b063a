package com.yuntongxun.ecsdk.meeting.voice;

/**
 * 分页查询结果。
 */
public class ECMeetingPageMatchResult {
}
