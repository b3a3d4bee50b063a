/*
 * Represents the end-meeting command, with no fields of its own, so its parcel holds only the base
 * fields written by the inherited writeToParcel. OVER is also the type the base writes when its
 * type is null.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议指令 - 结束会议
 */
public class ECInterPhoneOverMsg extends ECInterPhoneMeetingMsg {

	public ECInterPhoneOverMsg() {
		super(ECInterPhoneMeetingMsgType.OVER);
	}
	
    protected ECInterPhoneOverMsg(Parcel in) {
        super(in);
    }
    
    public static final Parcelable.Creator<ECInterPhoneOverMsg> CREATOR = new Parcelable.Creator<ECInterPhoneOverMsg>() {
        public final ECInterPhoneOverMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneOverMsg(inParcel);
        }

        public final ECInterPhoneOverMsg[] newArray(final int size) {
            return new ECInterPhoneOverMsg[size];
        }
    };
}
