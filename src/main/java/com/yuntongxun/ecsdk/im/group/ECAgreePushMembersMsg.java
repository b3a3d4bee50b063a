/*
 * A group notice whose type is fixed to AGREE_PUSH_ALL when built with the public constructor. It
 * carries a declaration text, member and admin accounts, a nickname, extension data, a confirm
 * value and a list of invite members. In the parcel, the base notice fields come first, then the
 * five strings, the confirm int and finally the typed list. The parcel constructor and
 * writeToParcel must keep that order in step.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 讨论组切换为群组通知或管理员同意普通成员邀请通知
 *
 */
public class ECAgreePushMembersMsg extends ECGroupNoticeMessage{
	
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
	 * May be null: writeTypedList then writes a -1 count, and createTypedArrayList reads that back
	 * as null rather than an empty list.
	 */
	private List<ECInviteMember> list;
	
	/** 邀请人是否需要确认 */
	private int confirm;
	
	
	public ECAgreePushMembersMsg() {
		// The type is only set here or from a parcel, since the base class offers no type setter.
		super(ECGroupMessageType.AGREE_PUSH_ALL);
	}

	
	protected ECAgreePushMembersMsg(Parcel in) {
		super(in);
		declared = in.readString();
		member = in.readString();
		admin = in.readString();
		nickName = in.readString();
		ext = in.readString();
		confirm = in.readInt();
		// Read last because writeToParcel writes it last. Each element is rebuilt through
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
	 * Stored as a plain int; no allowed range is enforced here.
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
		// Must stay the final write so it lines up with the typed-list read in the parcel
		// constructor.
		dest.writeTypedList(list);
	}
	
	public static final Parcelable.Creator<ECAgreePushMembersMsg> CREATOR = new Parcelable.Creator<ECAgreePushMembersMsg>() {
        public ECAgreePushMembersMsg createFromParcel(Parcel in) {
            return new ECAgreePushMembersMsg(in);
        }

        public ECAgreePushMembersMsg[] newArray(int size) {
            return new ECAgreePushMembersMsg[size];
        }
    };
}
