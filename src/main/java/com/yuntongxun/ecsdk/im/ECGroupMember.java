/*
 * Holds one group member's account, contact and display details, ban flag and role as plain
 * fields, with a getter and setter for each and no checks.
 */
package com.yuntongxun.ecsdk.im;

/**
 * 群组成员信息
 */
public class ECGroupMember {

	/** 成员角色：群主、管理员、普通成员 */
	public enum Role {
		OWNER, MANAGER, MEMBER
	}

	private String belong;
	private String voipAccount;
	private String tel;
	private String remark;
	private String displayName;
	private String email;
	/**
	 * Sex is kept as a raw int, and no value is checked here.
	 */
	private int sex;
	private boolean isBan;
	/**
	 * A new member is MEMBER until setRole is called; the matching getter is getMemberRole, not
	 * getRole.
	 */
	private Role role = Role.MEMBER;

	public ECGroupMember() {
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public boolean isBan() {
		return isBan;
	}

	public void setBan(boolean isBan) {
		this.isBan = isBan;
	}

	public Role getMemberRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}
}
