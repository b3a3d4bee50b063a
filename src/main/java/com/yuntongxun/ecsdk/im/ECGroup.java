/*
 * Holds one group's details as plain fields with a getter and setter for each, plus three length
 * checks a caller can run before the group is sent: name and declaration, city, and province.
 * Setters store values unchecked, and each check reads whatever the fields hold when it is called.
 */
package com.yuntongxun.ecsdk.im;

/**
 * 群组信息
 */
public class ECGroup {

	/** 群组规模 */
	public enum Scope {
		NONE, TEMP, NORMAL, NORMAL_SENIOR, SENIOR, VIP
	}

	/** 加入群组的权限 */
	public enum Permission {
		NONE, AUTO_JOIN, NEED_AUTH, PRIVATE
	}

	/**
	 * Limits are counted in String.length units and are used only by the validity checks below;
	 * for example, a 50-character name passes and a 51-character one fails.
	 */
	private static final int MAX_NAME = 50;
	private static final int MAX_DECLARE = 200;
	private static final int MAX_PLACE = 50;

	private String groupId;
	private String name;
	private String owner;
	private int groupType;
	private String province;
	private String city;
	private String declare;
	private String groupDomain;
	/**
	 * Both enum fields start at NONE rather than null, so a group made with the no-argument
	 * constructor reports NONE until a setter is called.
	 */
	private Scope scope = Scope.NONE;
	private Permission permission = Permission.NONE;
	private int count;
	private String dateCreated;
	/**
	 * This is the only flag that starts true; every other boolean starts false.
	 */
	private boolean isNotice = true;
	private boolean isDiscuss;
	private boolean anonymity;
	private boolean isDismiss;
	private String conferenceId;

	public ECGroup() {
	}

	/** The name is required and at most 50 characters; the declaration at most 200. */
	public boolean isGroupNameDescValid() {
		// Blankness is judged after trim, but the 50 limit is judged on the untrimmed name, so " a
		// " passes while 49 letters plus two spaces (51) fails.
		if (name == null || name.trim().length() == 0 || name.length() > MAX_NAME) {
			return false;
		}
		// A null declaration counts as valid, and so does an empty one.
		return declare == null || declare.length() <= MAX_DECLARE;
	}

	public boolean isCityValid() {
		// Only the length is checked: a null or empty city passes.
		return city == null || city.length() <= MAX_PLACE;
	}

	public boolean isProvinceValid() {
		return province == null || province.length() <= MAX_PLACE;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDeclare() {
		return declare;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public String getGroupDomain() {
		return groupDomain;
	}

	public void setGroupDomain(String groupDomain) {
		this.groupDomain = groupDomain;
	}

	public Scope getScope() {
		return scope;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}

	public Permission getPermission() {
		return permission;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public boolean isNotice() {
		return isNotice;
	}

	public void setIsNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

	public boolean isDiscuss() {
		return isDiscuss;
	}

	public void setIsDiscuss(boolean isDiscuss) {
		this.isDiscuss = isDiscuss;
	}

	public boolean isAnonymity() {
		return anonymity;
	}

	public void setAnonymity(boolean anonymity) {
		this.anonymity = anonymity;
	}

	public boolean isDismiss() {
		return isDismiss;
	}

	public void setIsDismiss(boolean isDismiss) {
		this.isDismiss = isDismiss;
	}

	public String getConferenceId() {
		return conferenceId;
	}

	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}
}
