/*
 * Carries a video meeting EXIT event together with the list of leaving members in whos.
 * writeToParcel writes the base fields and then the array, and the Parcel constructor reads them
 * back in that same order, so the two must change together.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 退出视频会议
 */
public class ECVideoMeetingExitMsg extends ECVideoMeetingMsg {

    public static final Creator<ECVideoMeetingExitMsg> CREATOR = new Creator<ECVideoMeetingExitMsg>() {
        @Override
        public ECVideoMeetingExitMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingExitMsg(source);
        }

        @Override
        public ECVideoMeetingExitMsg[] newArray(int size) {
            return new ECVideoMeetingExitMsg[size];
        }
    };

    public ECVideoMeetingExitMsg() {
        super(ECVideoMeetingMsgType.EXIT);
    }

    protected ECVideoMeetingExitMsg(Parcel source) {
        super(source);
        // Read after the base fields, matching writeToParcel; a null array written by
        // writeStringArray comes back as null.
        this.whos = source.createStringArray();
    }

    private String[] whos;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 退出视频会议的成员列表
     */

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.whos);
    }
}
