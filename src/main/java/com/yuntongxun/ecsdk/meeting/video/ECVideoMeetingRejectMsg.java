/*
 * Carries a REJECT event that reports the outcome of a join request or an invitation: who
 * responded, and a result code. The code field is public and also has a getter and setter. After
 * the base fields, writeToParcel writes who and then code, which is the order the Parcel
 * constructor reads them.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 通知视频会议邀请请求结果或者拒绝请求，请求加入或邀请成员结果
 */
public class ECVideoMeetingRejectMsg extends ECVideoMeetingMsg {

    public static final Creator<ECVideoMeetingRejectMsg> CREATOR = new Creator<ECVideoMeetingRejectMsg>() {
        @Override
        public ECVideoMeetingRejectMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingRejectMsg(source);
        }

        @Override
        public ECVideoMeetingRejectMsg[] newArray(int size) {
            return new ECVideoMeetingRejectMsg[size];
        }
    };

    public ECVideoMeetingRejectMsg() {
        super(ECVideoMeetingMsgType.REJECT);
    }

    protected ECVideoMeetingRejectMsg(Parcel source) {
        super(source);
        this.who = source.readString();
        // Read after who. A code that was never set travels as 0, which is the value documented
        // for agreement, so an unset message reads as approval.
        this.code = source.readInt();
    }

    private String who;

    /**
     * 请求加入的结果或拒绝结果。其中：<br/>
     * 403-用于拒绝<br/>
     * 0-用于同意<br/>
     * 其他-失败对应相应的错误码
     */
    public int code;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 301-稍后会议将被暂停<br/>
     * 302-稍后会议将被取消<br/>
     * 403-用于拒绝<br/>
     * 0-用于同意<br/>
     * 其他-失败对应相应的错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 会议邀请响应者
     */
    public String getWho() {
        return who;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.who);
        dest.writeInt(this.code);
    }
}
