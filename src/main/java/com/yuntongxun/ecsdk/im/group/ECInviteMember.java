/*
 * Holds one invited member's account and nickname and moves both through a Parcel as two strings.
 * ECBatchInviterMsg rebuilds a list of these through CREATOR.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组批量邀请通知中的一个成员：帐号与昵称。
 */
public class ECInviteMember implements Parcelable {

	private String member;
	private String nickName;

	public ECInviteMember() {
	}

	protected ECInviteMember(Parcel in) {
		// Reads member first and then nickname, the same order writeToParcel writes them; changing
		// the order on one side only would swap the two values.
		member = in.readString();
		nickName = in.readString();
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(member);
		dest.writeString(nickName);
	}

	public static final Parcelable.Creator<ECInviteMember> CREATOR = new Parcelable.Creator<ECInviteMember>() {
		public ECInviteMember createFromParcel(Parcel in) {
			return new ECInviteMember(in);
		}

		public ECInviteMember[] newArray(int size) {
			return new ECInviteMember[size];
		}
	};
}
