/*
 * A group notice whose public constructor fixes its type to INVITE_PUSH_MANAGER. It carries a
 * declaration text, member and admin accounts, a nickname, extension data, a confirm value and a
 * list of invite members. Parceling writes the base notice fields, then the five strings in a
 * fixed order, the confirm int and last the typed list. The parcel constructor reads them back in
 * that same order, so the two methods must change together.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 批量申请成为管理员通知
 *  <p/>
 * 申请成为该群组的管理员。
 */
public class ECBatchInvitePushManagerMsg extends ECGroupNoticeMessage{
	
	/**
	 * 同一个分组内，普通成员请求的申请验证声明
	 */
	private String declared;
	/**
	 * 普通成员帐号
	 */
	private String member;
	/** 邀请或移除人帐号。 */
	private String admin;
	/** 邀请或移除人名称。 */
	private String nickName;
	
	/** 扩展数据。 */
	private String ext;
	
	/**
	 * A null list survives parceling as null, because a -1 count is written and read back.
	 */
	private List<ECInviteMember> list;
	
	/** 邀请人是否需要确认 */
	private int confirm;
	
	
	public ECBatchInvitePushManagerMsg() {
		// The notice type can only come from here or from a parcel; no setter exists for it.
		super(ECGroupMessageType.INVITE_PUSH_MANAGER);
	}

	
	protected ECBatchInvitePushManagerMsg(Parcel in) {
		super(in);
		declared = in.readString();
		member = in.readString();
		admin = in.readString();
		nickName = in.readString();
		ext = in.readString();
		confirm = in.readInt();
		// Read after confirm to mirror the write order; elements are created by
		// ECInviteMember.CREATOR.
		list = in.createTypedArrayList(ECInviteMember.CREATOR);
	}
	
	public String getDeclared() {
		return declared;
	}
	
	public void setDeclared(String declared) {
		this.declared = declared;
	}
	
	
	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getConfirm() {
		return confirm;
	}


	/**
	 * No range check; any int is stored and parceled as is.
	 */
	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}


	public String getExt() {
		return ext;
	}


	public void setExt(String ext) {
		this.ext = ext;
	}


	public List<ECInviteMember> getList() {
		return list;
	}


	public void setList(List<ECInviteMember> list) {
		this.list = list;
	}


	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(declared);
		dest.writeString(member);
		dest.writeString(admin);
		dest.writeString(nickName);
		dest.writeString(ext);
		dest.writeInt(confirm);
		// Kept as the last write so the typed-list read in the parcel constructor finds it.
		dest.writeTypedList(list);
	}
	
	public static final Parcelable.Creator<ECBatchInvitePushManagerMsg> CREATOR = new Parcelable.Creator<ECBatchInvitePushManagerMsg>() {
        public ECBatchInvitePushManagerMsg createFromParcel(Parcel in) {
            return new ECBatchInvitePushManagerMsg(in);
        }

        public ECBatchInvitePushManagerMsg[] newArray(int size) {
            return new ECBatchInvitePushManagerMsg[size];
        }
    };
}
