/*
 * Carries a SWITCH event that changes which user's video is shown large in a meeting, with that
 * user identified by who. The single string is written after the base fields, and the Parcel
 * constructor reads it back from the same place.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 切换视频会议中用户可见的视频源
 */
public class ECVideoMeetingSwitchMsg extends ECVideoMeetingMsg {

    public static final Creator<ECVideoMeetingSwitchMsg> CREATOR = new Creator<ECVideoMeetingSwitchMsg>() {
        @Override
        public ECVideoMeetingSwitchMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingSwitchMsg(source);
        }

        @Override
        public ECVideoMeetingSwitchMsg[] newArray(int size) {
            return new ECVideoMeetingSwitchMsg[size];
        }
    };

    public ECVideoMeetingSwitchMsg() {
        super(ECVideoMeetingMsgType.SWITCH);
    }

    protected ECVideoMeetingSwitchMsg(Parcel source) {
        super(source);
        // who must be read only after the base class has consumed its own fields.
        this.who = source.readString();
    }

    /**
     * 被切换成大画面的用户电话号码
     */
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
