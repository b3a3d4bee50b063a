/*
 * Carries a REMOVE_MEMBER request that names, in who, the member to be removed from a video
 * meeting. The member travels as one string written after the base fields, and the Parcel
 * constructor reads it from the same place, so both must change together.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 请求视频会议中成员进行踢除操作
 */
public class ECVideoMeetingRemoveMemberMsg extends ECVideoMeetingMsg {
    public static final Creator<ECVideoMeetingRemoveMemberMsg> CREATOR = new Creator<ECVideoMeetingRemoveMemberMsg>() {
        @Override
        public ECVideoMeetingRemoveMemberMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingRemoveMemberMsg(source);
        }

        @Override
        public ECVideoMeetingRemoveMemberMsg[] newArray(int size) {
            return new ECVideoMeetingRemoveMemberMsg[size];
        }
    };

    public ECVideoMeetingRemoveMemberMsg() {
        super(ECVideoMeetingMsgType.REMOVE_MEMBER);
    }

    protected ECVideoMeetingRemoveMemberMsg(Parcel source) {
        super(source);
        // A null who written by writeString reads back as null.
        this.who = source.readString();
    }

    private String who;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.who);
    }
}
