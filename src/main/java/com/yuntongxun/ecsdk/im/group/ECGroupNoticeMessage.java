/*
 * Base class for group notices. It holds the fields every notice shares: creation time, notice
 * type, group id and name, sender, a discuss flag and a message id. Subclasses pass their fixed
 * type to the protected constructor, and their parcel constructors call super(in) first so these
 * fields are consumed before their own. The type travels in the parcel by its enum name rather
 * than its ordinal.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 群组通知消息基类.
 * <p>所有群组通知消息都需要继承本基类。
 */
public class ECGroupNoticeMessage implements Parcelable {

	/**
	 *  群组通知消息类型。
	 */
	public enum ECGroupMessageType {
		/**
		 * Parcels store these constants by name through name() and valueOf, so their order does
		 * not affect parceling, but a name must match exactly when read back.
		 */
		NONE ,
		/** 邀请用户加入群组中（包含申请）。 */
		PROPOSE ,
		/** 群主邀请用户加入群组中。 */
		INVITE ,
		
		/** 移除群组成员。 */
		REMOVE_MEMBER ,
		/** 退出群组通知。 */
		QUIT ,
		/** 解散群组。 */
		DISMISS ,
		/** 加入群组通知。 */
		JOIN ,
		/** 被邀请加入群成员是否同意。 */
		REPLY_INVITE ,
		/**  群管理员是否通过用户的入群申请。 */
		REPLY_JOIN ,
		/** 修改群信息 */
		MODIFY_GROUP ,
		/** 管理员变更  */
		CHANGE_ADMIN ,
		/** 匿名模式  */
		ANONYMITY ,
		/** 角色变更  */
		CHANGE_MEMBER_ROLE ,
		/** 修改群成员信息 */
		MODIFY_GROUP_MEMBER,
		/** 批量邀请自愿成员加入 */
		INVITE_ALL,
		/** 同意普通成员的申请群验证申请 */
		AGREE_PUSH_ALL,
		/** 批量申请成为管理员通知*/
		INVITE_PUSH_MANAGER
	}
	
	/** 
	 *  创建时间。
	 */
	private long dateCreated;
	/**
	 *  群组通知消息类型。
	 */
	private ECGroupMessageType type;
	/**
	 * 群组ID。
	 */
	private String groupId;
	/**
	 * 群组名称。
	 */
	private String groupName;
	/**
	 * 消息发送者。
	 */
	private String sender;
	
	/**
	 * Set through setIsDiscuss and parceled as a single byte.
	 */
	private boolean discuss;

	private String msgId;

	/**
	 * Leaves the type null; writeToParcel then writes it as PROPOSE.
	 */
	protected ECGroupNoticeMessage() {}
	/**
	 * 构造群组通知消息实体。
	 * @param type 消息类型。
	 */
	protected ECGroupNoticeMessage(ECGroupMessageType type) {
		this.type = type;
	}
	
	/**
	 * Reads in the same order writeToParcel writes: groupId, groupName, sender, dateCreated, type
	 * name, discuss byte, msgId.
	 */
	protected ECGroupNoticeMessage(Parcel in) {
		groupId = in.readString();
		groupName = in.readString();
		sender = in.readString();
		dateCreated = in.readLong();
		// valueOf throws IllegalArgumentException for a name with no matching constant;
		// writeToParcel never writes a null name.
		type = ECGroupMessageType.valueOf(in.readString());
		discuss = in.readByte() != 0;
		msgId = in.readString();
	}
	
	public long getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}

	public ECGroupMessageType getType() {
		return type;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public boolean isDiscuss() {
		return discuss;
	}

	public void setIsDiscuss(boolean discuss) {
		this.discuss = discuss;
	}
	
	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeString(groupName);
		dest.writeString(sender);
		dest.writeLong(dateCreated);
		// A null type is written as PROPOSE, so an instance built with the no-arg constructor
		// comes back from a parcel with type PROPOSE instead of null.
		if (type != null) {
			dest.writeString(type.name());
		}else {
			dest.writeString(ECGroupMessageType.PROPOSE.name());
		}
		dest.writeByte((byte) (discuss ? 1 : 0));
		dest.writeString(msgId);
	}

}
