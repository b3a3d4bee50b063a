/*
 * Carries the intercom command that assigns microphone control, with who naming the member it
 * concerns, and moves it between processes as an Android Parcel. The parcel holds the base command
 * fields first and who last, so writeToParcel and the Parcel constructor must keep that order.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议指令 - 控制麦控权限
 */
public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {

    private String who;

	public ECInterPhoneControlMicMsg() {
		super(ECInterPhoneMeetingMsgType.CONTROL_MIC);
	}
	
    protected ECInterPhoneControlMicMsg(Parcel in) {
        super(in);
        who = in.readString();
    }
    
    /**
     * Unlike the no-argument constructor, this records whatever type is passed rather than
     * CONTROL_MIC.
     */
    public ECInterPhoneControlMicMsg(ECInterPhoneMeetingMsgType meetingMsgType) {
        super(meetingMsgType);
    }
    
    public String getWho() {
        return who;
    }
    
    public void setWho(String who) {
        this.who = who;
    }
    public static final Parcelable.Creator<ECInterPhoneControlMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneControlMicMsg>() {
        public final ECInterPhoneControlMicMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneControlMicMsg(inParcel);
        }

        public final ECInterPhoneControlMicMsg[] newArray(final int size) {
            return new ECInterPhoneControlMicMsg[size];
        }
    };
    
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
    }
}
