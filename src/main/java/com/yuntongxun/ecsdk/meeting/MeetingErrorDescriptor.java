/*
 * Holds fixed error message texts for a missing meeting type, meeting number or member.
 */
package com.yuntongxun.ecsdk.meeting;

/**
 * 会议相关的错误描述
 */
public final class MeetingErrorDescriptor {

	public static final String NULL_MEETINGNOORTYPE = "会议类型或者会议号为空";

	public static final String NULL_MEETING_MEMBER = "会议成员为空";
	
}
