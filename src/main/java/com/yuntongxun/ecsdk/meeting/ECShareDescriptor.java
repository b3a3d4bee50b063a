/*
 * Describes one share in a meeting, made up of the meeting ID, a share type number and the sharing
 * account. It moves through a Parcel as a string, an int and a string, in that order.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议中共享（如屏幕共享）的描述：会议号、共享类型与发起共享的帐号。
 */
public class ECShareDescriptor implements Parcelable {

	private String meetingId;
	private int type;
	private String useracc;

	/**
	 * Values are stored as given and not checked, and since there are no setters the descriptor
	 * never changes after construction.
	 */
	public ECShareDescriptor(String meetingId, int type, String useracc) {
		this.meetingId = meetingId;
		this.type = type;
		this.useracc = useracc;
	}

	protected ECShareDescriptor(Parcel in) {
		// Reads in the same order writeToParcel writes; changing one side alone would misread the
		// parcel.
		meetingId = in.readString();
		type = in.readInt();
		useracc = in.readString();
	}

	public String getMeetingId() {
		return meetingId;
	}

	public int getType() {
		return type;
	}

	public String getUseracc() {
		return useracc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(meetingId);
		dest.writeInt(type);
		dest.writeString(useracc);
	}

	public static final Creator<ECShareDescriptor> CREATOR = new Creator<ECShareDescriptor>() {
		@Override
		public ECShareDescriptor createFromParcel(Parcel in) {
			return new ECShareDescriptor(in);
		}

		@Override
		public ECShareDescriptor[] newArray(int size) {
			return new ECShareDescriptor[size];
		}
	};
}
