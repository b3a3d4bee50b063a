/*
 * Represents the disconnect command, which carries no data beyond its base command fields. It does
 * not override writeToParcel, so the inherited one writes those fields and the Parcel constructor
 * reads the same fields back.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议指令 - 断线
 */
public class ECInterPhoneCutMsg extends ECInterPhoneMeetingMsg {

	public ECInterPhoneCutMsg() {
		super(ECInterPhoneMeetingMsgType.CUT);
	}
	
    protected ECInterPhoneCutMsg(Parcel in) {
        super(in);
    }
    
    public static final Parcelable.Creator<ECInterPhoneCutMsg> CREATOR = new Parcelable.Creator<ECInterPhoneCutMsg>() {
        public final ECInterPhoneCutMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneCutMsg(inParcel);
        }

        public final ECInterPhoneCutMsg[] newArray(final int size) {
            return new ECInterPhoneCutMsg[size];
        }
    };
}
