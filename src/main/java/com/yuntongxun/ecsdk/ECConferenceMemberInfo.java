/*
 * Holds one conference member's data as a mutable bean and lets it pass between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same nine fields in
 * the same order: userName, appData, state, member, version, joinTime, leaveTime, deviceUserId,
 * masterInfo. CREATOR builds instances through that constructor. The two nested ECAccountInfo
 * objects, member and masterInfo, are written with writeParcelable and read back with
 * ECAccountInfo's class loader.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceMemberInfo implements Parcelable {


    private ECAccountInfo member;

    private String userName;
    private String appData;
    /**
     * Public as well as exposed through getState and setState, so direct writes skip the setter.
     */
    public int state;
    private String deviceUserId;
    private ECAccountInfo masterInfo;
    /**
     * Starts at -1 only for objects built by the no-arg constructor; the Parcel constructor
     * overwrites it with whatever value was written.
     */
    public int version = -1;

    private String joinTime;

    private String leaveTime;
    
    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }
    
    public ECConferenceMemberInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering a read without the
     * matching write shifts every later value; for example, reading version before member would
     * take member's data as the version int.
     */
    protected ECConferenceMemberInfo(Parcel in) {
        userName = in.readString();
        appData = in.readString();
        state = in.readInt();
        // The class loader lets the nested Parcelable be re-created; a member written as null by
        // writeParcelable comes back as null.
        member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        version = in.readInt();
        joinTime = in.readString();
        leaveTime = in.readString();
        deviceUserId = in.readString();
        masterInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    public static final Creator<ECConferenceMemberInfo> CREATOR = new Creator<ECConferenceMemberInfo>() {
        @Override
        public ECConferenceMemberInfo createFromParcel(Parcel in) {
            return new ECConferenceMemberInfo(in);
        }

        @Override
        public ECConferenceMemberInfo[] newArray(int size) {
            return new ECConferenceMemberInfo[size];
        }
    };

    public void setMember(ECAccountInfo member) {
        this.member = member;
    }

    public void setVersion(int v) {
        this.version = v;
    }

    public int getVersion() {
        return this.version;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public ECAccountInfo getMasterInfo() {
        return masterInfo;
    }

    public void setMasterInfo(ECAccountInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    public ECAccountInfo getMember() {
        return member;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this sequence identical to the Parcel constructor. Appending a new field at the end of
     * both methods leaves the existing reads aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(appData);
        dest.writeInt(state);
        dest.writeParcelable(member, flags);
        dest.writeInt(version);
        dest.writeString(joinTime);
        dest.writeString(leaveTime);
        dest.writeString(deviceUserId);
        dest.writeParcelable(masterInfo, flags);
    }
}
