/*
 * Carries the invitation command with the inviting party in from and a time value, and passes it
 * through an Android Parcel. The parcel order is base fields, then from, then time, and
 * writeToParcel and the Parcel constructor must match it exactly or time would be read from the
 * wrong bytes.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议指令 - 邀请和被邀请
 * from：邀请人
 * time：邀请时间
 */
public class ECInterPhoneInviteMsg extends ECInterPhoneMeetingMsg {

    private String from;
    private long time;
    
	public ECInterPhoneInviteMsg() {
		super(ECInterPhoneMeetingMsgType.INVITE);
	}
	
    /**
     * Lets a caller store a type other than INVITE while keeping the from and time fields.
     */
    public ECInterPhoneInviteMsg(ECInterPhoneMeetingMsgType meetingMsgType) {
        super(meetingMsgType);
    }
	
    protected ECInterPhoneInviteMsg(Parcel in) {
        super(in);
        from = in.readString();
        time = in.readLong();
    }
    
    public String getFrom() {
        return from;
    }
    
    public long getTime() {
        return time;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
    
    public void setFrom(String from) {
        this.from = from;
    }
    
    public static final Parcelable.Creator<ECInterPhoneInviteMsg> CREATOR = new Parcelable.Creator<ECInterPhoneInviteMsg>() {
        public final ECInterPhoneInviteMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneInviteMsg(inParcel);
        }

        public final ECInterPhoneInviteMsg[] newArray(final int size) {
            return new ECInterPhoneInviteMsg[size];
        }
    };
    
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(from);
        dest.writeLong(time);
    }
}
