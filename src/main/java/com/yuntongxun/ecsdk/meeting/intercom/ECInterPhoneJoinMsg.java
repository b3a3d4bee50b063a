/*
 * Carries the join-meeting command with who, the member it concerns, and passes it through an
 * Android Parcel. The base fields are written and read first and who last, so both sides keep the
 * same order.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议指令 - 加入会议
 */
public class ECInterPhoneJoinMsg extends ECInterPhoneMeetingMsg {

	private String who;
	
	/**
	 * Fixes the type to JOIN, because no constructor here accepts another type, unlike some
	 * sibling commands.
	 */
	public ECInterPhoneJoinMsg() {
		super(ECInterPhoneMeetingMsgType.JOIN);
	}
	
    protected ECInterPhoneJoinMsg(Parcel in) {
        super(in);
        who = in.readString();
    }
    
    public String getWho() {
        return who;
    }
    
    public void setWho(String who) {
        this.who = who;
    }
    
    public static final Parcelable.Creator<ECInterPhoneJoinMsg> CREATOR = new Parcelable.Creator<ECInterPhoneJoinMsg>() {
        public final ECInterPhoneJoinMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneJoinMsg(inParcel);
        }

        public final ECInterPhoneJoinMsg[] newArray(final int size) {
            return new ECInterPhoneJoinMsg[size];
        }
    };
    
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
    }
}
