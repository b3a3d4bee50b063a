/*
 * Wraps a single FriendInner as a message body and moves it through a Parcel as one nested
 * Parcelable; the notice type itself is held in the inner object's subType.
 */
package com.yuntongxun.ecsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * A friend notice message (add, agree, refuse, delete); its details are in a FriendInner.
 */
public class ECFriendMessageBody extends ECMessageBody {

	/**
	 * FriendInner parcels these constants by ordinal, so their order is part of the parcel format.
	 */
	public enum FriendNoticeType {
		NONE, ADD_FRIEND, IS_FRIENDLY, AGREE_ADD_FRIEND, REFUSE_ADD_FRIEND, DELETE_FRIEND
	}

	private FriendInner inner;

	public static final Parcelable.Creator<ECFriendMessageBody> CREATOR = new Parcelable.Creator<ECFriendMessageBody>() {
		@Override
		public ECFriendMessageBody createFromParcel(Parcel in) {
			return new ECFriendMessageBody(in);
		}

		@Override
		public ECFriendMessageBody[] newArray(int size) {
			return new ECFriendMessageBody[size];
		}
	};

	public ECFriendMessageBody() {
	}

	protected ECFriendMessageBody(Parcel in) {
		// Passing FriendInner's class loader lets the nested Parcelable be rebuilt; this read
		// mirrors writeToParcel, which writes only inner.
		inner = in.readParcelable(FriendInner.class.getClassLoader());
	}

	public void setInner(FriendInner inner) {
		this.inner = inner;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(inner, flags);
	}

	@Override
	public String toString() {
		return "ECFriendMessageBody{inner=" + inner + "}";
	}
}
