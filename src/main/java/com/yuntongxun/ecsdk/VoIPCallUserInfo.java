/*
 * Holds three strings that cannot change after the public constructor, since there are no setters;
 * any of them may be null. The object is sent between components as a Parcel of those three
 * strings.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The caller's own details that outgoing calls carry: nickname, phone number and SIP prefix.
 */
public class VoIPCallUserInfo implements Parcelable {

	private String nickName;
	private String phoneNumber;
	private String sipPre;

	public VoIPCallUserInfo(String nickName, String phoneNumber, String sipPre) {
		this.nickName = nickName;
		this.phoneNumber = phoneNumber;
		this.sipPre = sipPre;
	}

	/**
	 * Reads the strings in the order writeToParcel writes them: nickname, phone number, SIP
	 * prefix; a change on one side only swaps the values.
	 */
	protected VoIPCallUserInfo(Parcel in) {
		nickName = in.readString();
		phoneNumber = in.readString();
		sipPre = in.readString();
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSipPre() {
		return sipPre;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickName);
		dest.writeString(phoneNumber);
		dest.writeString(sipPre);
	}

	/**
	 * Android looks up this field by name to rebuild the object from a Parcel.
	 */
	public static final Creator<VoIPCallUserInfo> CREATOR = new Creator<VoIPCallUserInfo>() {
		@Override
		public VoIPCallUserInfo createFromParcel(Parcel in) {
			return new VoIPCallUserInfo(in);
		}

		@Override
		public VoIPCallUserInfo[] newArray(int size) {
			return new VoIPCallUserInfo[size];
		}
	};

	@Override
	public String toString() {
		return "VoIPCallUserInfo{" + "nickName=" + nickName + ", " + "phoneNumber=" + phoneNumber + ", " + "sipPre=" + sipPre + "}";
	}
}
