/*
 * Voice-meeting TRANSFORM_STATE message reporting a member's changed standing through the account
 * in who, the member type, the in-meeting role and a userdate string. writeToParcel appends
 * userdate, memType, confRole and who after the inherited fields. The Parcel constructor reads
 * them in that exact order, so a field added to one must go at the same place in the other.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoiceMeetingTransformMemberMsg extends ECVoiceMeetingMsg {

	public static final Parcelable.Creator<ECVoiceMeetingTransformMemberMsg> CREATOR = new ECVoiceMeetingTransformMemberMsgCreator();
	
	private String userdate;
	/**
	 * 会议成员身份
	 */
	private String memType;
	
	/**
	 * 会中角色身份
	 */
	private String confRole;
	
	/**
	 * 成员账号
	 */
	private String who;
	
	public ECVoiceMeetingTransformMemberMsg () {
		super(ECVoiceMeetingMsgType.TRANSFORM_STATE);
	}
	
	protected ECVoiceMeetingTransformMemberMsg(Parcel in) {
		super(in);
		userdate = in.readString();
		memType = in.readString();
		confRole = in.readString();
		who = in.readString();
	}
	
	public String getConfRole() {
		return confRole;
	}
	/**
	 * The member type is exposed as getMem_type and setMem_type although the field is named
	 * memType.
	 */
	public String getMem_type() {
		return memType;
	}
	
	public String getUserdate() {
		return userdate;
	}
	
	public String getWho() {
		return who;
	}
	public void setConfRole(String confRole) {
		this.confRole = confRole;
	}
	public void setMem_type(String mem_type) {
		this.memType = mem_type;
	}
	
	public void setUserdate(String userdate) {
		this.userdate = userdate;
	}
	
	public void setWho(String who) {
		this.who = who;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(userdate);
		dest.writeString(memType);
		dest.writeString(confRole);
		dest.writeString(who);
	}
}
