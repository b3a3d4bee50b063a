/*
 * Base for every intercom command: it adds a command type to the inherited meeting message fields
 * and serializes it as an Android Parcel. Subclasses call super(in) and super.writeToParcel first
 * and then append their own fields, so the type name always sits right after the inherited fields.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 实景实时对讲指令
 */
public class ECInterPhoneMeetingMsg extends ECMeetingMsg implements Parcelable {

	/**
	 * 实景实时对讲指令
	 */
	private ECInterPhoneMeetingMsgType msgType;
	
	public static enum ECInterPhoneMeetingMsgType {
		OVER,
		
		/* 邀请和被邀请 */
		INVITE,
		
		/* 加入会议 */
		JOIN,
		
		/* 退出会议 */
		EXIT,
		
		/* 控制麦控权限 */
		CONTROL_MIC,
		
		/* 释放麦控权限 */
		RELEASE_MIC,
		
		/** 断线*/
		CUT
	}
	
	/**
	 * @param msgType 实景实时对讲指令
	 */
	protected ECInterPhoneMeetingMsg(ECInterPhoneMeetingMsgType msgType) {
		this.msgType = msgType;
	}
	
	/**
	 * 获取指令
	 * @return
	 */
	public ECInterPhoneMeetingMsgType getMsgType() {
		return msgType;
	}
	
    @Override
    public int describeContents() {
        return 0;
    }
    
    protected ECInterPhoneMeetingMsg(Parcel in) {
        super(in);
        // Reads the name written by writeToParcel, and a name that is not a constant of the enum
        // makes valueOf throw.
        msgType = ECInterPhoneMeetingMsgType.valueOf(in.readString());
    }
    
    public static final Parcelable.Creator<ECInterPhoneMeetingMsg> CREATOR = new Parcelable.Creator<ECInterPhoneMeetingMsg>() {
        public final ECInterPhoneMeetingMsg createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneMeetingMsg(inParcel);
        }

        public final ECInterPhoneMeetingMsg[] newArray(final int size) {
            return new ECInterPhoneMeetingMsg[size];
        }
    };
    
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null type is written as OVER, so a message built with a null type reads back as an
        // end-meeting command.
        if(msgType != null) {
        	dest.writeString(msgType.name());
        } else {
        	dest.writeString(ECInterPhoneMeetingMsgType.OVER.name());
        }
    }
}
