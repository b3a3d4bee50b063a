/*
 * A holder of public fields for one meeting row. No defaults are set, so the strings start null
 * and the ints start at zero.
 */
package com.yuntongxun.ecsdk.core.meeting;

/**
 * One row of the local meeting table: the meeting number, its type, whether it is listened to,
 * and the number it has when not listened to.
 */
public class MeetingInfo {
    public String meetingNo;
    public int type;
    public int listen;
    public String meetingNoUnlisten;
    public String reserved2;
}
