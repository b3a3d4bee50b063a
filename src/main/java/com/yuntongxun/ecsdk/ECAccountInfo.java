package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account entry for conference calls; defaults apply until setters or the parcel overwrite them.
 */
public class ECAccountInfo implements Parcelable {

	private ECConferenceEnums.ECAccountType ecAccountType = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
	
	private String accountId;
	
	private ECDeviceType deviceType = ECDeviceType.UN_KNOW;
	
	/**
	 * -1 means no role has been set.
	 */
	private int roleId = -1;

	public String phoneNumber;

	public String userName;
	private ECConferenceEnums.ECAccountVersion accountVersion = ECConferenceEnums.ECAccountVersion.ECAccountVersion_UnKnow;
	private String inviteResult;
	private String videoSsrc;

	public ECAccountInfo() {
	}

	/**
	 * Field order must match writeToParcel: type, id, phone, name, invite result, role, device
	 * type, version. A null enum name restores a null field; other names are passed to valueOf,
	 * which throws on unknown names, so the writer must always emit all three.
	 */
	protected ECAccountInfo(Parcel in) {
		String type = in.readString();
		this.ecAccountType = type != null ? ECConferenceEnums.ECAccountType.valueOf(type) : null;
		this.accountId = in.readString();
		this.phoneNumber = in.readString();
		this.userName = in.readString();
		this.inviteResult = in.readString();
		this.roleId = in.readInt();
		String device = in.readString();
		this.deviceType = device != null ? ECDeviceType.valueOf(device) : null;
		String version = in.readString();
		this.accountVersion = version != null ? ECConferenceEnums.ECAccountVersion.valueOf(version) : null;
	}

	public ECConferenceEnums.ECAccountType getEcAccountType() {
		return ecAccountType;
	}

	public void setEcAccountType(ECConferenceEnums.ECAccountType ecAccountType) {
		this.ecAccountType = ecAccountType;
	}

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public ECDeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(ECDeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAccountVersion(ECConferenceEnums.ECAccountVersion accountVersion){
		this.accountVersion = accountVersion;
	}

	public void setVideoSsrc(String videoSsrc) {
		this.videoSsrc = videoSsrc;
	}

	public ECConferenceEnums.ECAccountVersion getAccountVersion(){
		return accountVersion;
	}

	public String getVideoSsrc() {
		return videoSsrc;
	}

	public void setInviteResult(String inviteResult) {
		this.inviteResult = inviteResult;
	}

	public String getInviteResult() {
		return inviteResult;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each null enum field is written as a null string, so every later field stays in place for
	 * the reader. videoSsrc is never written, so it is lost in a round trip.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.ecAccountType != null ? this.ecAccountType.name() : null);
		out.writeString(this.accountId);
		out.writeString(this.phoneNumber);
		out.writeString(this.userName);
		out.writeString(this.inviteResult);
		out.writeInt(this.roleId);
		out.writeString(this.deviceType != null ? this.deviceType.name() : null);
		out.writeString(this.accountVersion != null ? this.accountVersion.name() : null);
	}

	public static final Creator<ECAccountInfo> CREATOR = new Creator<ECAccountInfo>() {

		@Override
		public final ECAccountInfo createFromParcel(Parcel source) {
			return new ECAccountInfo(source);
		}

		@Override
		public final ECAccountInfo[] newArray(int size) {
			return new ECAccountInfo[size];
		}
	};
}
