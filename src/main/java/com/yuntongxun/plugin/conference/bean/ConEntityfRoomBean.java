/*
 * Parcelable record of one conference room with its settings and occupancy, passed between
 * components in a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and each int, string and list slot must stay aligned between the two: adding,
 * removing or reordering a field on one side shifts every later read. photoUrl is in neither
 * method, so a copy rebuilt from a Parcel has photoUrl null. Other state is filled through the
 * no-argument constructor and the setters.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConEntityfRoomBean implements Parcelable {
    /** 会议室ID*/
    private String confRoomId;
    /** 是否已经加入该会议室，0未加入1已加入*/
    private int joinState;
    /** 当前登录用户自己创建的会议室 ，会议创建者aor*/
    private String memberId;
    /** 当前用户注册类型 0 siteId  1 verifyMobile  2 verifyEmail  3 userId*/
    private String idType;
    /** 会议室名称*/
    private String confRoomName;
    /** 会议室简介*/
    private String confRoomDesc;
    /** 最大人数*/
    private int maxMember;
    /** 该会议室每次会议最长持续时间*/
    private int maxDuration;
    /** 会议室是否支持外呼 0:开启支持外呼 1:关闭支持外呼*/
    private int allowCallOut;
    /** 会议类型 0高清 普通1 互动 2 演讲 普通和互动 高清支持三分屏 主会场 文档 副会场 普通 演讲  高清支持双分屏 主会场 文档 主会场 普通 演讲  双流*/
    private int confRoomType;
    /** 会议通知员*/
    private List<String> telNum;
    /** app扩展字段*/
    private String appData;
    /** 会议室占用列表*/
    private List<ConfOccupiesBean> occupies;
    /** 会议类型 0公开会议 1授权会议*/
    private int publicType;
    /** publicType=1时，可通用appKey（DeviceUserId）*/
    private List<String> publicTags;
    /** 开会城市*/
    private String city;
    /** 会议室地址*/
    private String position;
    /** 会议创建人唯一标示，帐号+appid  */
    private String deviceUserId;
    /** 会议容量 0:1100容量  1:525容量  2:300容量*/
    private int capacity;
    /** 是否发送邀短信  0:否 1:是*/
    private int sendInvitation;
    /** 过期时间*/
    private String invalidDateTime;
    /** 是否开启三方终端接入，0关闭，1开启*/
    private int multiTerminal;
    /**会议开始时间*/
    private String startTime;
    /**会议结束时间*/
    private String endTime;

    /**
     * 图片地址
     */
    private String photoUrl;

    /**
     * Not written to or read from the Parcel; it stays only on the instance where it was set.
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Leaves every field at its default: null strings and lists, zero ints.
     */
    public ConEntityfRoomBean() {

    }


    /**
     * Called through CREATOR; the sequence of reads matches writeToParcel slot for slot.
     */
    protected ConEntityfRoomBean(Parcel in) {
        confRoomId = in.readString();
        joinState = in.readInt();
        memberId = in.readString();
        idType = in.readString();
        confRoomName = in.readString();
        confRoomDesc = in.readString();
        maxMember = in.readInt();
        maxDuration = in.readInt();
        allowCallOut = in.readInt();
        confRoomType = in.readInt();
        // Pairs with writeStringList; a null list written there comes back as null, an empty one
        // as an empty ArrayList.
        telNum = in.createStringArrayList();
        appData = in.readString();
        // Pairs with writeTypedList, so ConfOccupiesBean.CREATOR must read back exactly what each
        // ConfOccupiesBean writes.
        occupies = in.createTypedArrayList(ConfOccupiesBean.CREATOR);
        publicType = in.readInt();
        // Same null and empty handling as telNum.
        publicTags = in.createStringArrayList();
        city = in.readString();
        position = in.readString();
        deviceUserId = in.readString();
        capacity = in.readInt();
        sendInvitation = in.readInt();
        invalidDateTime = in.readString();
        multiTerminal = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
    }

    /**
     * Required by the Parcelable contract; the system uses it to rebuild single instances and
     * arrays.
     */
    public static final Creator<ConEntityfRoomBean> CREATOR = new Creator<ConEntityfRoomBean>() {
        @Override
        public ConEntityfRoomBean createFromParcel(Parcel in) {
            return new ConEntityfRoomBean(in);
        }

        @Override
        public ConEntityfRoomBean[] newArray(int size) {
            // Returns an array of nulls of the given size for the caller to fill.
            return new ConEntityfRoomBean[size];
        }
    };

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public String getConfRoomName() {
        return confRoomName;
    }

    public void setConfRoomName(String confRoomName) {
        this.confRoomName = confRoomName;
    }

    public String getConfRoomDesc() {
        return confRoomDesc;
    }

    public void setConfRoomDesc(String confRoomDesc) {
        this.confRoomDesc = confRoomDesc;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getAllowCallOut() {
        return allowCallOut;
    }

    public void setAllowCallOut(int allowCallOut) {
        this.allowCallOut = allowCallOut;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    public List<String> getTelNum() {
        return telNum;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTelNum and in
     * the next writeToParcel.
     */
    public void setTelNum(List<String> telNum) {
        this.telNum = telNum;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public List<ConfOccupiesBean> getOccupies() {
        return occupies;
    }

    /**
     * Keeps the given list by reference, so its contents at write time are what writeToParcel
     * sends.
     */
    public void setOccupies(List<ConfOccupiesBean> occupies) {
        this.occupies = occupies;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public int getPublicType() {
        return publicType;
    }

    /**
     * Nothing here ties publicType to publicTags; the setters accept any values.
     */
    public void setPublicType(int publicType) {
        this.publicType = publicType;
    }

    public List<String> getPublicTags() {
        return publicTags;
    }

    public void setPublicTags(List<String> publicTags) {
        this.publicTags = publicTags;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getSendInvitation() {
        return sendInvitation;
    }

    public void setSendInvitation(int sendInvitation) {
        this.sendInvitation = sendInvitation;
    }

    public String getInvalidDateTime() {
        return invalidDateTime;
    }

    public void setInvalidDateTime(String invalidDateTime) {
        this.invalidDateTime = invalidDateTime;
    }

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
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
    @Override
    public int describeContents() {
        // Zero, since none of the fields holds a file descriptor.
        return 0;
    }

    /**
     * Writes 24 fields; the flags parameter is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order defines the layout: joinState, for example, is the second slot and must be
        // the second read in the Parcel constructor.
        parcel.writeString(confRoomId);
        parcel.writeInt(joinState);
        parcel.writeString(memberId);
        parcel.writeString(idType);
        parcel.writeString(confRoomName);
        parcel.writeString(confRoomDesc);
        parcel.writeInt(maxMember);
        parcel.writeInt(maxDuration);
        parcel.writeInt(allowCallOut);
        parcel.writeInt(confRoomType);
        // A null telNum is written as a length of -1 and read back as null.
        parcel.writeStringList(telNum);
        parcel.writeString(appData);
        // Written as the list length followed by each entry through its own writeToParcel.
        parcel.writeTypedList(occupies);
        parcel.writeInt(publicType);
        parcel.writeStringList(publicTags);
        parcel.writeString(city);
        parcel.writeString(position);
        parcel.writeString(deviceUserId);
        parcel.writeInt(capacity);
        parcel.writeInt(sendInvitation);
        parcel.writeString(invalidDateTime);
        parcel.writeInt(multiTerminal);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
    }
}
