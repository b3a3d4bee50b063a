/*
 * A group notice for a batch invitation. On top of the parent notice, it carries the inviting
 * account, the invitation text and the invited members, and it parcels these after the parent's
 * own fields.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 批量邀请成员加入群组通知
 */
public class ECBatchInviterMsg extends ECGroupNoticeMessage {

	/** 邀请人帐号。 */
	private String admin;
	/** 邀请声明。 */
	private String declared;
	/** 被邀请的成员。 */
	private List<ECInviteMember> list;

	public ECBatchInviterMsg() {
		// Tags the notice as INVITE_ALL through the parent constructor.
		super(ECGroupMessageType.INVITE_ALL);
	}

	protected ECBatchInviterMsg(Parcel in) {
		// The parent's fields come first in the parcel, so super(in) must run before these reads,
		// matching the order in writeToParcel.
		super(in);
		admin = in.readString();
		declared = in.readString();
		// Members are rebuilt with ECInviteMember.CREATOR; a list written as null comes back as
		// null, and an empty list comes back empty.
		list = in.createTypedArrayList(ECInviteMember.CREATOR);
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public void setDeclared(String declared) {
		this.declared = declared;
	}

	public List<ECInviteMember> getList() {
		return list;
	}

	public void setList(List<ECInviteMember> list) {
		this.list = list;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(admin);
		dest.writeString(declared);
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<ECBatchInviterMsg> CREATOR = new Parcelable.Creator<ECBatchInviterMsg>() {
		public ECBatchInviterMsg createFromParcel(Parcel in) {
			return new ECBatchInviterMsg(in);
		}

		public ECBatchInviterMsg[] newArray(int size) {
			return new ECBatchInviterMsg[size];
		}
	};
}
