/*
 * Carries a TRANSFORM_STATE event that raises a member to host or removes that role. It holds
 * userDate, memType, confRole and who as strings. memType and confRole keep their numeric codes as
 * text, for example "1" for a host in confRole. After the base fields, writeToParcel writes the
 * four strings in the same order the Parcel constructor reads them.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 提升或取消对应成员为主持人
 */
public class ECVideoMeetingTransformMemberMsg extends ECVideoMeetingMsg {
    public static final Creator<ECVideoMeetingTransformMemberMsg> CREATOR = new Creator<ECVideoMeetingTransformMemberMsg>() {
        @Override
        public ECVideoMeetingTransformMemberMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingTransformMemberMsg(source);
        }

        @Override
        public ECVideoMeetingTransformMemberMsg[] newArray(int size) {
            return new ECVideoMeetingTransformMemberMsg[size];
        }
    };

    public ECVideoMeetingTransformMemberMsg() {
        super(ECVideoMeetingMsgType.TRANSFORM_STATE);
    }

    protected ECVideoMeetingTransformMemberMsg(Parcel source) {
        super(source);
        // Four strings are read in a fixed order. Because all four share one type, a mismatch
        // between the two sides would not fail but would silently put values into the wrong
        // fields.
        this.userDate = source.readString();
        this.memType = source.readString();
        this.confRole = source.readString();
        this.who = source.readString();
    }

    /**
     * 会议邀请参与者
     */
    private String userDate;

    /**
     * 成员终端类型，0 为设备号码，1 为电话号码
     */
    private String memType;


    /**
     * 会议成员角色 0--订阅 1--主持人 2--发布者
     */
    private String confRole;


    /**
     * 会议成员
     */
    private String who;

    public String getConfRole() {
        return confRole;
    }

    public String getMemType() {
        return memType;
    }

    public String getUserDate() {
        return userDate;
    }

    public String getWho() {
        return who;
    }

    public void setConfRole(String confRole) {
        this.confRole = confRole;
    }

    public void setMemType(String memType) {
        this.memType = memType;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.userDate);
        dest.writeString(this.memType);
        dest.writeString(this.confRole);
        dest.writeString(this.who);
    }
}
