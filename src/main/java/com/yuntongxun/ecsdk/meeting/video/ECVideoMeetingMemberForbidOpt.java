/*
 * Carries a SPEAK_OPT request that mutes or unmutes a meeting member. The member id is held in
 * who, and the settings are held in a ForbidOptions object from ECMeetingMsg. After the base
 * fields, writeToParcel writes who and then lets forbid write itself, and the Parcel constructor
 * reads them in that order. getMember and setMember work on the same who field as getWho.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 * 视频会议中成员禁言操作请求
 */
public class ECVideoMeetingMemberForbidOpt extends ECVideoMeetingMsg {

    public static final Creator<ECVideoMeetingMemberForbidOpt> CREATOR = new Creator<ECVideoMeetingMemberForbidOpt>() {
        @Override
        public ECVideoMeetingMemberForbidOpt createFromParcel(Parcel source) {
            return new ECVideoMeetingMemberForbidOpt(source);
        }

        @Override
        public ECVideoMeetingMemberForbidOpt[] newArray(int size) {
            return new ECVideoMeetingMemberForbidOpt[size];
        }
    };

    public ECVideoMeetingMemberForbidOpt() {
        super(ECVideoMeetingMsgType.SPEAK_OPT);
        // Starts with a fresh ForbidOptions, so a new message already has options before any
        // setter runs.
        this.forbid = new ECMeetingMsg.ForbidOptions();
    }

    protected ECVideoMeetingMemberForbidOpt(Parcel source) {
        super(source);
        this.who = source.readString();
        this.forbid = new ECMeetingMsg.ForbidOptions(source);
    }

    private ForbidOptions forbid;
    private String who;

    public ForbidOptions getForbid() {
        return forbid;
    }

    public String getMember() {
        return getWho();
    }

    public String getWho() {
        return who;
    }

    public void setForbid(ForbidOptions forbid) {
        this.forbid = forbid;
    }

    public void setMember(String who) {
        this.who = who;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.who);
        // A null forbid is replaced with default options and the field itself is changed, so the
        // parcel always holds an options block for the Parcel constructor to read.
        if (this.forbid == null) {
            this.forbid = new ECMeetingMsg.ForbidOptions();
        }
        this.forbid.writeToParcel(dest, flags);
    }
}
