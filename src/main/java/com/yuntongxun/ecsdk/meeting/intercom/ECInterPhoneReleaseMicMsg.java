/*
 * Carries the command that releases microphone control, with who naming the member concerned, and
 * passes it through an Android Parcel. The base fields come first and who last, an order that the
 * Parcel constructor and writeToParcel must share.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议指令 - 释放麦控权限
 */
public class ECInterPhoneReleaseMicMsg extends ECInterPhoneMeetingMsg {

    private String who;
    
	public ECInterPhoneReleaseMicMsg() {
		super(ECInterPhoneMeetingMsgType.RELEASE_MIC);
	}
	
    protected ECInterPhoneReleaseMicMsg(Parcel in) {
        super(in);
        who = in.readString();
    }
    
    /**
     * Records the given type instead of RELEASE_MIC, and who stays null until setWho is called.
     */
    public ECInterPhoneReleaseMicMsg(ECInterPhoneMeetingMsgType meetingMsgType) {
        super(meetingMsgType);
    }
    
    public String getWho() {
        return who;
    }
    
    public void setWho(String who) {
        this.who = who;
    }
    
    public static final Parcelable.Creator<ECInterPhoneReleaseMicMsg> CREATOR = new Parcelable.Creator<ECInterPhoneReleaseMicMsg>() {
        public final ECInterPhoneReleaseMicMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneReleaseMicMsg(inParcel);
        }

        public final ECInterPhoneReleaseMicMsg[] newArray(final int size) {
            return new ECInterPhoneReleaseMicMsg[size];
        }
    };
    
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // who may be null, because writeString accepts null and readString returns it.
        dest.writeString(who);
    }
}
