/*
 * Carries the exit-meeting command together with who, the member it concerns, and passes it
 * through an Android Parcel. who is appended after the base fields, and a null who is written by
 * writeString and read back as null.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议指令 - 退出会议
 */
public class ECInterPhoneExitMsg extends ECInterPhoneMeetingMsg {

    private String who;
    
	public ECInterPhoneExitMsg() {
		super(ECInterPhoneMeetingMsgType.EXIT);
	}
	
    protected ECInterPhoneExitMsg(Parcel in) {
        super(in);
        who = in.readString();
    }
    
    public String getWho() {
        return who;
    }
    
    public void setWho(String who) {
        this.who = who;
    }
    
    public static final Parcelable.Creator<ECInterPhoneExitMsg> CREATOR = new Parcelable.Creator<ECInterPhoneExitMsg>() {
        public final ECInterPhoneExitMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneExitMsg(inParcel);
        }

        public final ECInterPhoneExitMsg[] newArray(final int size) {
            return new ECInterPhoneExitMsg[size];
        }
    };
    
    /**
     * Must stay in step with the Parcel constructor: base fields first, then who.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
    }
}
