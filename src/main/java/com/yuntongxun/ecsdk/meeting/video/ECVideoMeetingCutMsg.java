/*
 * Marks a video meeting event of the CUT type; it adds no fields of its own, so a parcel holds
 * only what the base class writes, and the Parcel constructor reads just that back.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

public class ECVideoMeetingCutMsg extends ECVideoMeetingMsg {

    public static final Creator<ECVideoMeetingCutMsg> CREATOR = new Creator<ECVideoMeetingCutMsg>() {
        public ECVideoMeetingCutMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingCutMsg(in);
        }

        public ECVideoMeetingCutMsg[] newArray(int size) {
            return new ECVideoMeetingCutMsg[size];
        }
    };

    public ECVideoMeetingCutMsg() {
        super(ECVideoMeetingMsgType.CUT);
    }

    protected ECVideoMeetingCutMsg(Parcel in) {
        super(in);
    }
}
