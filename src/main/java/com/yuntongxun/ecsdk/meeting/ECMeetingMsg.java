/*
 * Base data for meeting messages: meeting number, sender and receiver, parcelled as three strings
 * in that order, which subclasses read first through the protected Parcel constructor. The nested
 * ForbidOptions holds speak and listen permissions as ints, where 1 means free and 0 means
 * limited. It writes them as two ints that its Parcel constructor reads back in the same order.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMeetingMsg implements Parcelable {

	
	/**
	 * 会议号信息
	 */
	private String meetingNo;
	
	/**
	 * 发送人信息
	 */
	private String sender;
	
	/**
	 * receiver 接收人
	 */
	private String receiver;

	protected ECMeetingMsg(){
		
	}
	
	
	public static class ForbidOptions {
		public static final int OPTION_SPEAK_FREE = 1;
		public static final int OPTION_SPEAK_LIMIT = 0;
		public static final int OPTION_LISTEN_FREE = 1;
		public static final int OPTION_LISTEN_LIMIT = 0;
		public int inSpeak;
		public int inListen;

		public ForbidOptions(int inSpeak, int inListen) {
			this.inSpeak = inSpeak;
			this.inListen = inListen;
		}

		public ForbidOptions(Parcel inParcel) {
			inSpeak = inParcel.readInt();
			inListen = inParcel.readInt();
		}

		/**
		 * Defaults to both free, so a new member can speak and listen.
		 */
		public ForbidOptions() {
			this(OPTION_SPEAK_FREE, OPTION_LISTEN_FREE);
		}

		/**
		 * Only the exact value 1 counts as allowed, so 0 or any other value reads as limited.
		 */
		public boolean canListen() {
			return inListen == OPTION_LISTEN_FREE;
		}

		public boolean canSpeak() {
			return inSpeak == OPTION_SPEAK_FREE;
		}

		public void writeToParcel(Parcel ioParcel, int inFlags) {
			ioParcel.writeInt(inSpeak);
			ioParcel.writeInt(inListen);
		}
	}
	
	protected ECMeetingMsg(Parcel inParcel){
		meetingNo = inParcel.readString();
		sender = inParcel.readString();
		receiver = inParcel.readString();
	}
	
	public int describeContents() {
		return 0;
	}

	
	public String getMeetingNo() {
		return meetingNo;
	}


	
	public String getReceiver() {
		return receiver;
	}

	
	public String getSender() {
		return sender;
	}


	
	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}


	
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	
	public void setSender(String sender) {
		this.sender = sender;
	}


	
	public void writeToParcel(Parcel ioParcel, int flag) {
		ioParcel.writeString(meetingNo);
		ioParcel.writeString(sender);
		ioParcel.writeString(receiver);
	}
	

}
