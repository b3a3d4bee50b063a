/*
 * Extends the SDK conference record with list-display and scheduling state: item type, time and
 * detail codes, countdown, end date, creator and members. It moves this state through an Android
 * Parcel. writeToParcel lets the superclass write its own part first. It then appends this class's
 * fields plus a set of inherited values read through getters. The private Parcel constructor
 * consumes the superclass part via super(dest) and reads the rest back in the identical order
 * through the matching setters. Any field added to one side has to be added at the same position
 * on the other.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 普通常规、私有会议
 */
public class NetConference extends ECConferenceInfo implements Parcelable, MultiItemEntity, Comparator<NetConference> {

    /**
     * The status codes occupy 0–6 and the group starting at TODAY occupies 16–19, so no value is
     * shared between the two groups.
     */
    public static final int CONF_SORT = 0;

    public static final int START_CONF = 1;
    public static final int NO_START_CONF = 2;
    public static final int OVER_CONF = 3;
    public static final int CANCEL_CONF = 4;
    public static final int HISTORY_CONF = 5;
    public static final int DEFAULT_CONF = 6;

    public static final int TODAY = 16;
    public static final int YESDAY = 17;
    public static final int WEEK = 18;
    public static final int OTHER = 19;

    private int detailType;
    private String creatorName;
    private boolean isShow;
    private String creatorId;
    public String confRoomMasterId;
    /**
     * Neither this list nor confRoomMasterId is written to the parcel, so an unparcelled copy
     * starts with no members and a null master id.
     */
    private List<YHCConfMember> YHCConfMembers;
    private long countdown;
    private long endDate;

    // 进行中、未开始、已取消、已结束
    private int itemType = -1;
    private int conferenceType;
    private int timeType;

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
    public int getTimeType() {
        return timeType;
    }

    @Override
    public int compare(NetConference o1, NetConference o2) {
        return 0;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setIsShowLoadMore(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getIsShowLoadMore() {
        return isShow;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public NetConference() {

    }

    /**
     * Returns -1 until setItemType runs or a parcel supplies a value, so a fresh instance matches
     * none of the status codes.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Creates and stores an empty list on the first call, so callers may add to the returned list
     * directly. After setConfMembers(null), the next call creates a fresh list.
     */
    public List<YHCConfMember> getConfMembers() {
        if(YHCConfMembers == null){
            YHCConfMembers = new ArrayList<>();
        }
        return YHCConfMembers;
    }

    public void setConfMembers(List<YHCConfMember> YHCConfMembers) {
        this.YHCConfMembers = YHCConfMembers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeInt(conferenceType);
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeInt(itemType);
        dest.writeLong(countdown);
        dest.writeLong(endDate);
        dest.writeString(creatorName);
        dest.writeString(getConfName());
        dest.writeString(getConferenceId());
        dest.writeString(getCreateTime());
        dest.writeString(getReserveStartTime());
        dest.writeString(getUpdateTime());
        dest.writeLong(getDuration());
        dest.writeLong(getEndDate());
        dest.writeInt(getReserveEnable());
        dest.writeString(creatorId);
        dest.writeString(getStartTime());
        dest.writeString(getEndTime());
        dest.writeInt(timeType);
        dest.writeInt(detailType);
        dest.writeInt(getMemberCount());
        dest.writeInt(getJoinState());
        dest.writeString(getConfTopic());
        dest.writeInt(getConfRoomType());
        dest.writeInt(getAllowCallOut());
        // The room info is written as a nested Parcelable, so its own class controls its layout;
        // the reader loads it with ECConfRoomInfo's class loader.
        dest.writeParcelable(getRoomInfo(),flags);
    }

    public static final Creator<NetConference> CREATOR = new Creator<NetConference>() {
        @Override
        public NetConference createFromParcel(Parcel in) {
            return new NetConference(in);
        }

        @Override
        public NetConference[] newArray(int size) {
            return new NetConference[size];
        }
    };

    /**
     * super(dest) must run first because the superclass wrote its part before any of this class's
     * values; every later read then follows writeToParcel position by position.
     */
    private NetConference(Parcel dest){
        super(dest);
        conferenceType = dest.readInt();
        isShow = dest.readByte() != 0;
        itemType = dest.readInt();
        countdown = dest.readLong();
        endDate = dest.readLong();
        creatorName = dest.readString();
        setConfName(dest.readString());
        setConferenceId(dest.readString());
        setCreateTime(dest.readString());
        setReserveStartTime(dest.readString());
        setUpdateTime(dest.readString());
        setDuration(dest.readLong());
        // endDate was written at two positions, and this reads the second one. It stores the same
        // number that was already read into the field earlier.
        setEndDate(dest.readLong());
        setReserveEnable(dest.readInt());
        creatorId = dest.readString();
        setStartTime(dest. readString());
        setEndTime(dest.readString());
        setTimeType(dest.readInt());
        setDetailType(dest.readInt());
        setMemberCount(dest.readInt());
        setJoinState(dest.readInt());
        setConfTopic(dest.readString());
        setConfRoomType(dest.readInt());
        setAllowCallOut(dest.readInt());
        setRoomInfo((ECConfRoomInfo) dest.readParcelable(ECConfRoomInfo.class.getClassLoader()));
    }
}
