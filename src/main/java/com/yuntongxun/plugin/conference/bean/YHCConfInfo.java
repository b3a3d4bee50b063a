/*
 * Holds the settings of one conference, such as start time, name, duration, ids, topics, file ids,
 * voice and video switches and the member list, and carries them between Android components as a
 * Parcelable. The three public constructors fill growing subsets of these fields, and anything
 * left out keeps its declared default: -1 for the numbers, true for enterDirectly, openVoice and
 * openVideo, and CONF_NORMAL for the type. The protected Parcel constructor and writeToParcel form
 * a pair that must agree field for field, and members are nested through YHCConfMember's own
 * CREATOR.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.plugin.conference.manager.inter.CONF_TYPE;

import java.util.List;

public class YHCConfInfo implements Parcelable {

    /**
     * Room type code, -1 until setConfRoomType is called; no constructor sets it, and it is the
     * last value in the parcel.
     */
    private int confRoomType = -1;

    /**
     * -1 marks a start time that was never supplied; the class fixes no unit for it.
     */
    private long reserStartTime = -1;//预约开始时间

    private String confName;//会议名称

    /**
     * -1 likewise marks a duration that was never supplied.
     */
    private int duration = -1;//持续时间

    @Deprecated
    private String meetingNo;//会议id 旧id

    /**
     * Also overwritten by setMeetingNo, so the legacy and new ids agree after that call;
     * setConferenceId changes only this field.
     */
    private String conferenceId;//会议id 新id

    private String confRoomId;//房间id

    private List<String> confTopics;//会议主题

    private List<String> confFileIds;//会议文件id

    /**
     * Not written to the parcel, so a copy rebuilt by CREATOR is always true here.
     */
    private boolean enterDirectly = true;//是否直接进入会议

    /**
     * Also absent from the parcel, so an unparcelled copy always reports CONF_NORMAL.
     */
    private CONF_TYPE confType = CONF_TYPE.CONF_NORMAL;//会议类型

    private boolean openVoice = true;//开启语音

    private boolean openVideo = true;//开启视频

    private List<YHCConfMember> memberList;//参会成员列表

    private boolean putHandsSpeaking;//是否允许成员申请发言标识

    public String getOldConfId() {
        return oldConfId;
    }

    public void setOldConfId(String oldConfId) {
        this.oldConfId = oldConfId;
    }

    /**
     * Legacy conference id, parcelled between confFileIds and openVoice.
     */
    private String oldConfId;



    public YHCConfInfo() {
    }

    /**
     * Fills every field except meetingNo, confRoomType, enterDirectly and confType, which keep
     * their declared defaults; the lists are stored as the same references the caller passed.
     */
    public YHCConfInfo(long reserStartTime, String confName, int duration, String conferenceId, String confRoomId, List<String> confTopics, List<String> confFileIds, String oldConfId, boolean openVoice, boolean openVideo, List<YHCConfMember> memberList, boolean putHandsSpeaking) {
        this.reserStartTime = reserStartTime;
        this.confName = confName;
        this.duration = duration;
        this.conferenceId = conferenceId;
        this.confRoomId = confRoomId;
        this.confTopics = confTopics;
        this.confFileIds = confFileIds;
        this.oldConfId = oldConfId;
        this.openVoice = openVoice;
        this.openVideo = openVideo;
        this.memberList = memberList;
        this.putHandsSpeaking = putHandsSpeaking;
    }

    /**
     * Short form: voice and video stay on, and the ids, topics and file ids stay null.
     */
    public YHCConfInfo(long reserStartTime, String confName, int duration, List<YHCConfMember> memberList) {
        this.reserStartTime = reserStartTime;
        this.confName = confName;
        this.duration = duration;
        this.memberList = memberList;
    }

    public YHCConfInfo(long reserStartTime, String confName, int duration, boolean openVoice, boolean openVideo, List<YHCConfMember> memberList) {
        this.reserStartTime = reserStartTime;
        this.confName = confName;
        this.duration = duration;
        this.openVoice = openVoice;
        this.openVideo = openVideo;
        this.memberList = memberList;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    protected YHCConfInfo(Parcel in) {
        reserStartTime = in.readLong();
        confName = in.readString();
        duration = in.readInt();
        meetingNo = in.readString();
        conferenceId = in.readString();
        confRoomId = in.readString();
        // A null list that was written comes back as null, so both list fields may be null after
        // unparcelling.
        confTopics = in.createStringArrayList();
        confFileIds = in.createStringArrayList();
        oldConfId = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        openVoice = in.readByte() != 0;
        openVideo = in.readByte() != 0;
        // Each member is rebuilt by YHCConfMember.CREATOR, which carries only account, outCall,
        // phoneNum, name and roleId.
        memberList = in.createTypedArrayList(YHCConfMember.CREATOR);
        putHandsSpeaking = in.readByte() != 0;
        confRoomType = in.readInt();
    }

    public static final Creator<YHCConfInfo> CREATOR = new Creator<YHCConfInfo>() {
        @Override
        public YHCConfInfo createFromParcel(Parcel in) {
            return new YHCConfInfo(in);
        }

        @Override
        public YHCConfInfo[] newArray(int size) {
            return new YHCConfInfo[size];
        }
    };

    @Deprecated
    public String getMeetingNo() {
        return meetingNo;
    }

    /**
     * Copies the value into conferenceId as well, so code still setting the old id keeps
     * getConferenceId current.
     */
    @Deprecated
    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
        this.conferenceId = meetingNo;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public boolean isEnterDirectly() {
        return enterDirectly;
    }

    public void setEnterDirectly(boolean enterDirectly) {
        this.enterDirectly = enterDirectly;
    }

    public CONF_TYPE getConfType() {
        return confType;
    }

    public void setConfType(CONF_TYPE confType) {
        this.confType = confType;
    }

    public void setOpenVoice(boolean openVoice) {
        this.openVoice = openVoice;
    }

    public void setOpenVideo(boolean openVideo) {
        this.openVideo = openVideo;
    }

    public boolean isPutHandsSpeaking() {
        return putHandsSpeaking;
    }

    public void setPutHandsSpeaking(boolean putHandsSpeaking) {
        this.putHandsSpeaking = putHandsSpeaking;
    }


    public void setReserStartTime(long reserStartTime) {
        this.reserStartTime = reserStartTime;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMemberList(List<YHCConfMember> memberList) {
        this.memberList = memberList;
    }


    public long getReserStartTime() {
        return reserStartTime;
    }

    public String getConfName() {
        return confName;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isOpenVoice() {
        return openVoice;
    }

    public boolean isOpenVideo() {
        return openVideo;
    }

    public List<YHCConfMember> getMemberList() {
        return memberList;
    }


    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public List<String> getConfTopics() {
        return confTopics;
    }

    public void setConfTopics(List<String> confTopics) {
        this.confTopics = confTopics;
    }

    public List<String> getConfFileIds() {
        return confFileIds;
    }

    public void setConfFileIds(List<String> confFileIds) {
        this.confFileIds = confFileIds;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reserStartTime);
        dest.writeString(confName);
        dest.writeInt(duration);
        dest.writeString(meetingNo);
        dest.writeString(conferenceId);
        dest.writeString(confRoomId);
        dest.writeStringList(confTopics);
        dest.writeStringList(confFileIds);
        dest.writeString(oldConfId);
        dest.writeByte((byte) (openVoice ? 1 : 0));
        dest.writeByte((byte) (openVideo ? 1 : 0));
        dest.writeTypedList(memberList);
        dest.writeByte((byte) (putHandsSpeaking ? 1 : 0));
        dest.writeInt(confRoomType);

    }
}
