/*
 * Describes one meeting participant by meeting number, member number and role. It parcels them as
 * two strings followed by the role's ordinal, and the voice and video subclasses append their own
 * fields after these.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMeetingMember implements Parcelable {
	public static final Creator<ECMeetingMember> CREATOR = new ECMeetingMemberCreator();
	
	private String meetingNo;
	
	public enum Type{
		/**
		 * 参与人
		 */
		PARTICIPANT,
		/**
		 * 发起人
		 */
		SPONSOR
	}
	
	private String number;

	private Type type = Type.PARTICIPANT;
	
	public ECMeetingMember(){
		
	}
	
	protected ECMeetingMember(Parcel in) {
		meetingNo = in.readString();
		number = in.readString();
		// An ordinal outside the enum's range, such as the -1 written for a null type, leaves type
		// at its PARTICIPANT default instead of throwing.
		int idx = in.readInt();
		if(idx >= 0 && idx < Type.values().length){
			type = Type.values()[idx];
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public String getMeetingNo() {
		return meetingNo;
	}

	public String getNumber() {
		return number;
	}


	public Type getType() {
		return type;
	}


	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(meetingNo);
		dest.writeString(number);
		// A null type is written as -1, so the reader always consumes exactly one int.
		dest.writeInt(type != null ? type.ordinal() : -1);
	}
}
