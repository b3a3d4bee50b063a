/*
 * Holds a server-pushed conference notice (creation, invitation or join request) as plain fields
 * with getters and setters, and moves it between Android components through Parcelable. Base-class
 * state is written first and read first. This class then appends room info, inviter, content type,
 * creator and the scalar fields in one fixed order. The Parcel constructor must read them back in
 * exactly that order, so adding or moving a field means changing writeToParcel and the constructor
 * together. Content type travels as an enum ordinal, with -1 standing for null.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 服务器主动通知当前调用端下列进行操作:
 * <br>创建了会议
 * <br>邀请某人参会
 * <br>申请加入会议(指定了加入会议的方式)
 * <p/>
 * 注：如果是创建会议或者邀请参会，则通知的是被邀请人。
 */

public class ECConferenceInviteNotification extends ECConferenceNotification {

    /**
     * Room details, reached only through getInfo and setInfo; parcelled as a nested Parcelable
     * right after the base-class state.
     */
    private ECConfRoomInfo info;
    /**
     * Inviter account, parcelled second, after info; creator is a separate ECAccountInfo that
     * comes after contentType.
     */
    private ECAccountInfo inviter;
    /** 拓展字段，选填 */
    public String appData;
    /** 会议名称，选填 */
    public String confName;
    /** 会议Id，是会议中唯一标识 */
    public String conferenceId;
    /** 创建者 */
    private ECAccountInfo creator;
    /** 密码，选填 */
    public String password;
    /** 预约，选填 */
    public int reserveEnable;
    /** 是否立即召开，选填 */
    public int callImmediately;
    /** 创建者名称 */
    public String creatorName;

    /** 邀请者名称 */
    public String inviterName;
    /** 邀请者或者创建者等 */
    public String creatorId;
    /** 普通ID类型为0，VOIP账号类型为1。 */
    public int creatorIdType;
    /** 预约时间 */
    public String startTime;
    /** 会议状态。0 草稿；1 正在进行。 */
    public int state;
    /** 邀请时间 */
    public long inviteTime;
    /**
     * 媒体类型。0：语音会议；1：视频会议；2：数据会议。
     */
    public int mediaType;
    /** 会议内容的类型，根据不同类型，在具体参数中所存储的内容也不同 */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

    /**
     * Getters and setters only read and write the fields, with no checks; the public fields can
     * also be set directly, and both routes reach the same values that writeToParcel copies.
     */
    public String getAppData() {
        return appData;
    }

    public String getConfName() {
        return confName;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * 获取会议内容的类型
     */
    public ECConferenceEnums.ECConferenceContentType getContentType() {
        // Starts as ECConference_ContentTypeCommon and can become null only through
        // setContentType(null) or a parcel that holds -1.
        return contentType;
    }

    public ECAccountInfo getCreator() {
        return creator;
    }

    public int getCreatorIdType() {
        return creatorIdType;
    }

    public ECConfRoomInfo getInfo() {
        return info;
    }

    /**
     * Returns the creatorId field, the same field setInvitationId writes, so the invitation id and
     * creatorId are one value.
     */
    public String getInvitationId() {
        return creatorId;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPassword() {
        return password;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * 设置会议内容的展示类型
     */
    public void setContentType(ECConferenceEnums.ECConferenceContentType mContentType) {
        contentType = mContentType;
    }

    public void setCreator(ECAccountInfo creator) {
        this.creator = creator;
    }

    public void setCreatorIdType(int creatorIdType) {
        this.creatorIdType = creatorIdType;
    }

    public void setInfo(ECConfRoomInfo info) {
        this.info = info;
    }

    /**
     * Stores into creatorId; a later call to getInvitationId or a read of the public creatorId
     * sees this value.
     */
    public void setInvitationId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Builds an empty notice to fill with setters; contentType starts as Common and the numbers
     * start at 0.
     */
    public ECConferenceInviteNotification() {
    }

    /**
     * Reads in write order: base state, info, inviter, content type, creator, then strings and
     * numbers. Each nested Parcelable is loaded with its own class's loader so the right class can
     * be found.
     */
    protected ECConferenceInviteNotification(Parcel in) {
        super(in);
        this.info = in.readParcelable(
                ECConfRoomInfo.class.getClassLoader());
        this.inviter = in.readParcelable(
                ECAccountInfo.class.getClassLoader());
        // -1 means contentType was null when written. Any other value indexes values(), so 0 maps
        // to the first constant. A number outside the enum's range throws
        // ArrayIndexOutOfBoundsException, so the constant order must be the same for writer and
        // reader.
        int tmpContentType = in.readInt();
        this.contentType = tmpContentType == -1 ? null :
                ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];

        this.creator = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.conferenceId = in.readString();
        this.confName = in.readString();
        this.password = in.readString();
        this.appData = in.readString();
        this.reserveEnable = in.readInt();
        this.callImmediately = in.readInt();
        this.creatorName = in.readString();
        this.inviterName = in.readString();
        this.creatorId = in.readString();
        this.creatorIdType = in.readInt();
        this.startTime = in.readString();
        this.state = in.readInt();
        // inviteTime is the only long in the layout; reading it with readInt would shift every
        // value after it.
        this.inviteTime = in.readLong();
        this.mediaType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Nested objects go through writeParcelable, which records the class name so the reader
        // can rebuild them with readParcelable; a null is written as null and read back as null.
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.inviter, flags);
        // Null becomes -1 so the reader can tell it apart from ordinal 0.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.conferenceId);
        dest.writeString(this.confName);
        dest.writeString(this.password);
        dest.writeString(this.appData);
        dest.writeInt(this.reserveEnable);
        dest.writeInt(this.callImmediately);
        dest.writeString(this.creatorName);
        dest.writeString(this.inviterName);
        dest.writeString(this.creatorId);
        dest.writeInt(this.creatorIdType);
        dest.writeString(this.startTime);
        dest.writeInt(this.state);
        dest.writeLong(this.inviteTime);
        dest.writeInt(this.mediaType);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances: createFromParcel delegates
     * to the Parcel constructor and newArray allocates an empty typed array.
     */
    public static final Parcelable.Creator<ECConferenceInviteNotification> CREATOR = new Parcelable.Creator<ECConferenceInviteNotification>() {
        @Override
        public ECConferenceInviteNotification createFromParcel(Parcel source) {
            return new ECConferenceInviteNotification(source);
        }

        @Override
        public ECConferenceInviteNotification[] newArray(int size) {
            return new ECConferenceInviteNotification[size];
        }
    };
}
