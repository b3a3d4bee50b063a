/*
 * Holds the details of one friend notice and moves them through a Parcel as seven strings plus the
 * notice type as an int ordinal. writeToParcel and the Parcel constructor must keep exactly the
 * same field order, because a Parcel carries no field names. toString shows only the account, the
 * type and the note.
 */
package com.yuntongxun.ecsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a friend notice says: who, from where, the note, the notice type and how it was dealt
 * with.
 */
public class FriendInner implements Parcelable {

	private String avatar;
	private String dealState;
	private String friendAcc;
	private String source;
	private String msg;
	/**
	 * Starts at NONE, so a notice whose setSubType was never called still writes a valid ordinal,
	 * 0.
	 */
	private ECFriendMessageBody.FriendNoticeType subType = ECFriendMessageBody.FriendNoticeType.NONE;
	private String nickName;
	private String remarkName;

	public static final Creator<FriendInner> CREATOR = new Creator<FriendInner>() {
		@Override
		public FriendInner createFromParcel(Parcel in) {
			return new FriendInner(in);
		}

		@Override
		public FriendInner[] newArray(int size) {
			return new FriendInner[size];
		}
	};

	public FriendInner() {
	}

	protected FriendInner(Parcel in) {
		avatar = in.readString();
		dealState = in.readString();
		friendAcc = in.readString();
		source = in.readString();
		msg = in.readString();
		// The written ordinal is mapped back through values(); for example, 3 gives
		// AGREE_ADD_FRIEND, so writer and reader must share the same constant order.
		subType = ECFriendMessageBody.FriendNoticeType.values()[in.readInt()];
		nickName = in.readString();
		remarkName = in.readString();
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDealState(String dealState) {
		this.dealState = dealState;
	}

	public void setFriendAcc(String friendAcc) {
		this.friendAcc = friendAcc;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSubType(ECFriendMessageBody.FriendNoticeType subType) {
		this.subType = subType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(avatar);
		dest.writeString(dealState);
		dest.writeString(friendAcc);
		dest.writeString(source);
		dest.writeString(msg);
		// The ordinal is taken from subType here, so subType must be non-null when the object is
		// parcelled.
		dest.writeInt(subType.ordinal());
		dest.writeString(nickName);
		dest.writeString(remarkName);
	}

	@Override
	public String toString() {
		return "FriendInner{friendAcc=" + friendAcc + ", subType=" + subType + ", msg=" + msg + "}";
	}
}
