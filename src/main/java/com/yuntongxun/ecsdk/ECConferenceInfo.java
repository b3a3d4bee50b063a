/*
 * Holds the attributes of one conference as a mutable bean, and lets it pass between Android
 * components as a Parcelable. Callers fill it through the setters or through the public fields
 * directly. writeToParcel flattens a fixed subset of 28 values in a fixed order.
 * ECConferenceInfoCreator rebuilds an instance by passing the Parcel to the protected constructor,
 * which reads the same values back in the same order. Fields outside that subset keep their
 * declared defaults on the receiving side: confType, voiceMode, contentType, liveStartTime,
 * multiTerminal, telNums, allowCallOut, confRoomType, chatInConf, wbInfo and roomInfo.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceContentType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceVoiceMode;

import java.util.List;

/**
 * 会议信息对象.
 * <p/>
 * 主要用来描述会议的相关属性信息，其中包括人员信息集合。
 * 开发者可以根据业务场景需要获取成员信息列表。
 */
public class ECConferenceInfo implements Parcelable {
    /**
     * @brief 会议Id
     * <br>类型：String
     */
    private String conferenceId;
    /**
     * @brief 会议房间号
     * <br>类型：String
     */
    private String confRoomId;
    /**
     * @brief 会议与会人数上限
     * <br>类型：int
     */
    private int maxMember;
    /**
     * @brief 会议状态
     * <br>类型：int
     */
    public int state;
    /**
     * @brief 成员加入会议的状态，默认值为-1
     * <br>类型：int
     */
    private int memberJoinState = -1;
    /**
     * @brief 最大发言人数
     * <br>类型：int
     */
    private int maxPublishVoiceMember;
    /**
     * @brief 会议主题
     */
    public String confTopic;
    /**
     * @brief 会议创建者
     * <br>类型：ECAccountInfo
     */
    private ECAccountInfo creator;
    /**
     * @brief 会议名称
     * <br>类型：String
     */
    private String confName;
    /**
     * @brief 会议与会成员列表
     * <br>类型：List<ECConferenceMemberInfo>
     */
    private List<ECConferenceMemberInfo> memberInfos;
    /**
     * @brief 与会成员数量
     * <br>类型：int
     */
    private int memberCount;
    /**
     * @brief 版本号，默认值为-1
     * <br>类型：int
     */
    private int version = -1;
    /**
     * @brief 会议密码
     * <br>类型：String
     */
    private String password;
    /**
     * @brief 主持人密码
     * <br>类型：String
     */
    private String ownerPassword;
    /**
     * @brief 会议类型
     * <br>类型：ECConferenceEnums.ECConferenceType
     */
    private ECConferenceEnums.ECConferenceType confType;
    /**
     * @brief 预约设置
     * <br>类型：int
     */
    public int reserveEnable;
    /**
     * @brief 会议开始时间
     * <br>类型：String
     */
    public String startTime;
    /**
     * @brief 会议结束时间
     * <br>类型：String
     */
    public String endTime;
    /**
     * @brief 会议音频模式
     * <br>类型：ECConferenceVoiceMode
     */
    private ECConferenceEnums.ECConferenceVoiceMode voiceMode;
    /**
     * @brief 会议媒体类型
     */
    public long mediaType;
    /**
     * @brief 会议内容类型
     * <br>类型：ECConferenceContentType
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceContentType.ECConference_ContentTypeCommon;
    /**
     * @brief 创建时间
     * <br>类型：String
     */
    public String createTime;
    /**
     * @brief 更新时间
     * <br>类型：String
     */
    public String updateTime;
    /**
     * @brief 会议直播开始时间
     * <br>类型：String
     */
    private String liveStartTime;
    /**
     * @brief 会议持续时长
     * <br>类型：long
     */
    public long duration;
    /**
     * @brief 会议预定开始时间
     * <br>类型：String
     */
    public String reserveStartTime;
    /**
     * @brief 是否支持多终端加入会议
     * <br>类型：int
     */
    private int multiTerminal;
    /**
     * @brief 会议外呼电话列表
     * <br>类型：List<String>
     */
    private List<String> telNums;
    /**
     * @brief 是否允许外呼
     */
    private int allowCallOut;
    /**
     * @brief 会议房间类型
     */
    private int confRoomType;
    /**
     * Has no doc comment, unlike its neighbours. It is one of the parceled strings, written
     * between confFileCount and appVersion.
     */
    private String chatGroupId;
    /**
     * Not part of the parcel, so a rebuilt instance always reports false here.
     */
    private boolean chatInConf;
    /**
     * @brief 会议扩展参数
     */
    public String appData;
    /**
     * @brief 会议摘要数量
     */
    private int confAbstractCount;
    /**
     * @brief 会议文档数量
     */
    private int confFileCount;
    /**
     * @brief 会议中白板信息
     */
    private String wbInfo;
    /**
     * @brief 会议关联的房间数据
     */
    private ECConfRoomInfo roomInfo;
    /**
     * @brief 客户端App版本
     */
    public String appVersion;
    /**
     * @brief 会议入会后的状态，默认值为-1
     */
    public int joinState = -1;



    /**
     * Leaves every field at its declared default: -1 for memberJoinState, version and joinState,
     * the common content type for contentType, and null, 0 or false for the rest.
     */
    public ECConferenceInfo() {
    }

    /**
     * Field initializers run before this body, so the parceled fields are overwritten while the
     * rest keep their defaults. The reads must match writeToParcel one for one in order and type.
     * Reading an int where a String was written shifts every later value. For example, a sent
     * object with confType set and allowCallOut = 1 arrives with confType null and allowCallOut 0.
     */
    protected ECConferenceInfo(Parcel in) {
        memberCount = in.readInt();
        conferenceId = in.readString();
        // Passing ECAccountInfo's class loader lets the Parcel instantiate the nested creator
        // object by class name. A null creator that was written comes back as null.
        creator = in.readParcelable(ECAccountInfo.class.getClassLoader());
        confName = in.readString();
        ownerPassword = in.readString();
        password = in.readString();
        // Rebuilds the list with ECConferenceMemberInfo.CREATOR. If a null list was written, the
        // count marker is -1 and this returns null rather than an empty list.
        memberInfos = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        maxMember = in.readInt();
        state = in.readInt();
        reserveEnable = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        duration = in.readLong();
        reserveStartTime = in.readString();
        mediaType = in.readLong();
        endTime = in.readString();
        startTime = in.readString();
        memberJoinState = in.readInt();
        confRoomId = in.readString();
        confTopic = in.readString();
        joinState = in.readInt();
        appData = in.readString();
        confAbstractCount = in.readInt();
        confFileCount = in.readInt();
        chatGroupId = in.readString();
        appVersion = in.readString();
        maxPublishVoiceMember = in.readInt();
        // version is the last value in the stream. Its -1 initializer only survives if the sender
        // also held -1.
        version = in.readInt();
    }
    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire contract with the Parcel constructor. A new field must be
        // added at the same position in both methods, or every value after it is read into the
        // wrong field.
        dest.writeInt(memberCount);
        dest.writeString(conferenceId);
        // writeParcelable accepts a null creator and writes a null marker, which readParcelable
        // turns back into null.
        dest.writeParcelable(creator, flags);
        dest.writeString(confName);
        dest.writeString(ownerPassword);
        dest.writeString(password);
        // A null list is written as the count -1. Otherwise the count is written, then each member
        // through its own writeToParcel.
        dest.writeTypedList(memberInfos);
        dest.writeInt(this.maxMember);
        // Public fields such as state are written straight from the field, so direct assignments
        // made without the setter are still sent.
        dest.writeInt(state); // 会议状态
        dest.writeInt(reserveEnable); // 预约会议
        dest.writeString(createTime); // 创建时间
        dest.writeString(updateTime);// 更新时间
        dest.writeLong(duration); // 持续时长
        dest.writeString(reserveStartTime); // 预约开始时间
        dest.writeLong(mediaType); // 会议媒体类型
        dest.writeString(endTime);
        dest.writeString(startTime);
        dest.writeInt(memberJoinState);
        dest.writeString(confRoomId);
        dest.writeString(confTopic);
        dest.writeInt(joinState);
        dest.writeString(appData);
        dest.writeInt(confAbstractCount);
        dest.writeInt(confFileCount);
        dest.writeString(chatGroupId);
        dest.writeString(appVersion);
        dest.writeInt(maxPublishVoiceMember);
        // The stream ends here. Anything set only through later setters, such as setTelNums or
        // setRoomInfo, is not included.
        dest.writeInt(version);
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild instances.
     * Parceling breaks if it is renamed or made non-static.
     */
    public static final Creator<ECConferenceInfo> CREATOR = new ECConferenceInfoCreator();

    /**
     * 设置会议Id.
     *
     * @param conferenceId 会议Id
     */
    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * 设置会议与会人数限制.
     *
     * @param maxMember 参与人数
     */
    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    /**
     * 设置会议名称
     *
     * @param confName 会议名称
     */
    public void setConfName(String confName) {
        this.confName = confName;
    }

    /**
     * 设置会议密码
     *
     * @param password -
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 设置主持人密码
     *
     * @param password -
     */
    public void setOwnerPassword(String password) {
        this.ownerPassword = password;
    }

    /**
     * 设置最大发言人数
     *
     * @param maxPublishVoiceMember - 最大发言人数
     */
    public void setMaxPublishVoiceMember(int maxPublishVoiceMember) {
        this.maxPublishVoiceMember = maxPublishVoiceMember;
    }

    /**
     * 设置会议类型
     *
     * @param confType -
     * @see ECConferenceType
     */
    public void setConfType(ECConferenceType confType) {
        this.confType = confType;
    }

    /**
     * 设置发言模式
     *
     * @param voiceMode -
     * @see ECConferenceVoiceMode
     */
    public void setVoiceMode(ECConferenceVoiceMode voiceMode) {
        this.voiceMode = voiceMode;
    }

    /**
     * 设置会议内容类型
     *
     * @param contentType -
     * @see ECConferenceContentType
     */
    public void setContentType(ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * multiTerminal is not written to the parcel, so this value is lost when the object is
     * parceled.
     */
    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    /**
     * 获取会议Id.
     *
     * @return 会议Id
     */
    public String getConferenceId() {
        return conferenceId;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    /**
     * Defaults to ECConference_ContentTypeCommon rather than null, both after construction and
     * after unparceling.
     */
    public ECConferenceContentType getContentType() {
        return contentType;
    }

    /**
     * 获取会议与会人数限制.
     *
     * @return 最大与会人数
     */
    public int getMaxMember() {
        return maxMember;
    }

    public String getConfName() {
        return confName;
    }

    public ECAccountInfo getCreator() {
        return creator;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object and what a
     * later writeToParcel sends.
     */
    public List<ECConferenceMemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public String getPassword() {
        return password;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    /**
     * Kept independently of memberInfos: setMemberInfos does not update it, so the two can
     * disagree.
     */
    public int getMemberCount() {
        return memberCount;
    }

    public int getMultiTerminal() {
        return multiTerminal;
    }

    /**
     * Returns null after unparceling, because the enum is not in the parcel.
     */
    public ECConferenceType getConfType() {
        return confType;
    }

    public ECConferenceVoiceMode getVoiceMode() {
        return voiceMode;
    }

    public List<String> getTelNums() {
        return telNums;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreator(ECAccountInfo creator) {
        this.creator = creator;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here.
     */
    public void setMemberInfos(List<ECConferenceMemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Separate from joinState. Both default to -1 and both are parceled, in different positions.
     */
    public int getMemberJoinState() {
        return memberJoinState;
    }

    public void setMemberJoinState(int memberJoinState) {
        this.memberJoinState = memberJoinState;
    }

    public long getMediaType() {
        return mediaType;
    }

    public void setMediaType(long mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * telNums is not parceled and comes back null on the receiving side.
     */
    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    public String getWbInfo() {
        return wbInfo;
    }

    /**
     * wbInfo is kept only in memory and is absent from the parcel.
     */
    public void setWbInfo(String wbInfo) {
        this.wbInfo = wbInfo;
    }

    public ECConfRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * roomInfo is not parceled, so a rebuilt instance holds null.
     */
    public void setRoomInfo(ECConfRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public int getJoinState() {
        return joinState;
    }

    /**
     * joinState is also a public field, so it can be changed without this setter.
     */
    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getReserveStartTime() {
        return reserveStartTime;
    }

    public void setReserveStartTime(String reserveStartTime) {
        this.reserveStartTime = reserveStartTime;
    }

    public String getConfTopic() {
        return confTopic;
    }

    public void setConfTopic(String confTopic) {
        this.confTopic = confTopic;
    }

    public int getConfFileCount() {
        return confFileCount;
    }

    public void setConfFileCount(int confFileCount) {
        this.confFileCount = confFileCount;
    }

    public int getConfAbstractCount() {
        return confAbstractCount;
    }

    public void setConfAbstractCount(int confAbstractCount) {
        this.confAbstractCount = confAbstractCount;
    }

    public int getAllowCallOut() {
        return allowCallOut;
    }

    /**
     * allowCallOut and confRoomType (below) are not in the parcel and reset to 0 on the receiving
     * side.
     */
    public void setAllowCallOut(int allowCallOut) {
        this.allowCallOut = allowCallOut;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    /**
     * Pairs with setMaxPublishVoiceMember. This value is parceled just before version.
     */
    public int getMaxPublishVoiceMember() {
        return maxPublishVoiceMember;
    }

    public boolean isChatInConf() {
        return chatInConf;
    }

    /**
     * The value is dropped by parceling, as noted at the field.
     */
    public void setChatInConf(boolean chatInConf) {
        this.chatInConf = chatInConf;
    }
}
