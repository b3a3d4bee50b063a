/*
 * Carries a video meeting DELETE event with no fields of its own. The no-argument constructor
 * fixes the type, and the Parcel constructor and CREATOR rebuild the message from the base class's
 * parceled fields alone.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 删除视频会议
*/
public class ECVideoMeetingDeleteMsg extends ECVideoMeetingMsg {

    public static final Creator<ECVideoMeetingDeleteMsg> CREATOR = new Creator<ECVideoMeetingDeleteMsg>() {
        public ECVideoMeetingDeleteMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingDeleteMsg(in);
        }

        public ECVideoMeetingDeleteMsg[] newArray(int size) {
            return new ECVideoMeetingDeleteMsg[size];
        }
    };

    public ECVideoMeetingDeleteMsg() {
        super(ECVideoMeetingMsgType.DELETE);
    }

    protected ECVideoMeetingDeleteMsg(Parcel in) {
        super(in);
    }

}
