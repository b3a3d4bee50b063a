/*
 * Holds a user's presence snapshot: account, online flag, network, device and presence types,
 * nickname, timestamp, custom data and an ECDevice.ECPresenceMode, and flattens it into a Parcel.
 * writeToParcel and the Parcel constructor share one field order, so any new field must go in at
 * the same position in both. The three type fields travel as enum names and the mode as an
 * ordinal, and not every null value survives a round trip.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户状态实体类
 */
public class ECUserState implements Parcelable {
    /**
     * 用户账号
     */
    private String userId;
    /**
     * 是否在线
     */
    private boolean online;
    /**
     * 网络类型
     */
    private ECNetworkType networkType;
    /**
     * 登录终端类型
     */
    private ECDeviceType deviceType;
    /**
     * 在线状态类型
     */
    private ECPresenceType presenceType;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 修改时间
     */
    private String timestamp;
    /**
     * 自定义状态
     */
    private String userData;

    /**
     * Not shown in toString; parceled as its ordinal, with -1 standing for null.
     */
    private ECDevice.ECPresenceMode presenceMode;


    public ECUserState(){

    }

    /**
     * Reads fields strictly in writeToParcel order: userId, online byte, network, device and
     * presence names, nickName, timestamp, userData, then the mode int.
     */
    protected ECUserState(Parcel in) {
        userId = in.readString();
        online = in.readByte() != 0;
        // valueOf throws IllegalArgumentException if the name is not a constant of the current
        // enum, so the three names must come from the same enum definitions as the writer's.
        networkType = ECNetworkType.valueOf(in.readString());
        deviceType = ECDeviceType.valueOf(in.readString());
        presenceType = ECPresenceType.valueOf(in.readString());
        nickName = in.readString();
        timestamp = in.readString();
        userData = in.readString();
        int tmpPresenceMode = in.readInt();
        // The index maps back through values(); for example, ordinal 1 written by writeToParcel
        // reads back as values()[1]. An index outside the array would throw
        // ArrayIndexOutOfBoundsException, so the writer and reader must agree on the constant
        // order.
        presenceMode = tmpPresenceMode == -1 ? null : ECDevice.ECPresenceMode.values()[tmpPresenceMode];
    }

    /**
     * 获取用户账号
     *
     * @return 用户账号
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 用户是否在线
     *
     * @return true 在线 false 未在线
     */
    public boolean isOnline() {
        return online;
    }

    /**
     * 获取网络
     *
     * @return 网络类型
     */
    public ECNetworkType getNetworkType() {
        return networkType;
    }

    /**
     * 获取终端类型
     *
     * @return 终端类型
     */
    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * 获取在线状态
     *
     * @return 在线状态
     */
    public ECPresenceType getPresenceType() {
        return presenceType;
    }

    /**
     * 获取昵称
     *
     * @return 昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 获取修改时间
     *
     * @return 修改时间
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 设置用户账号
     *
     * @param userId 用户账号
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置用户是否在线
     *
     * @param isOnline 是否在线
     */
    public void setIsOnline(boolean isOnline) {
        this.online = isOnline;
    }

    /**
     * 设置网络类型
     *
     * @param networkType 网络类型
     */
    public void setNetworkType(ECNetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * 设置终端类型
     *
     * @param deviceType 终端类型
     */
    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置在线状态
     *
     * @param presenceType 在线状态
     */
    public void setPresenceType(ECPresenceType presenceType) {
        this.presenceType = presenceType;
    }

    /**
     * 设置昵称
     *
     * @param nickName 昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 设置修改时间
     *
     * @param timestamp 修改时间
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**	设置自定义状态	*/
	public void setUserData(String userData) {
		this.userData = userData;
	}

	/**	获取自定义状态	*/
	public String getUserData() {
		return userData;
	}


    /**
     * Lists only userId, online, networkType and deviceType; the other fields are left out.
     */
    @Override
    public String toString() {
        return "ECUserState{" +
                "userId='" + userId + '\'' +
                ", isOnline=" + online +
                ", networkType=" + networkType +
                ", deviceType=" + deviceType +
                '}';
    }

    public void setPresenceMode(ECDevice.ECPresenceMode presenceMode) {
        this.presenceMode = presenceMode;
    }

    public ECDevice.ECPresenceMode getPresenceMode() {
        return presenceMode;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECUserState> CREATOR = new ECUserStateCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeByte((byte) (online ? 1 : 0));
        // Null enums are replaced by fixed defaults before writing, so the reader's valueOf never
        // gets null. A null networkType comes back as ECNetworkType_NONE, a null deviceType as
        // UN_KNOW, and a null presenceType as DO_NOT_DISTURB.
        if (networkType == null) {
            dest.writeString(ECNetworkType.ECNetworkType_NONE.name());
        }else {
            dest.writeString(networkType.name());
        }
        if (deviceType == null) {
            dest.writeString(ECDeviceType.UN_KNOW.name());
        }else {
            dest.writeString(deviceType.name());
        }
        if (presenceType == null) {
            dest.writeString(ECPresenceType.DO_NOT_DISTURB.name());
        }else {
            dest.writeString(presenceType.name());
        }

        dest.writeString(nickName);
        dest.writeString(timestamp);
        dest.writeString(userData);
        // A null mode is written as -1 so the reader can restore null instead of indexing
        // values().
        dest.writeInt(presenceMode == null ? -1 : presenceMode.ordinal());
    }
}
