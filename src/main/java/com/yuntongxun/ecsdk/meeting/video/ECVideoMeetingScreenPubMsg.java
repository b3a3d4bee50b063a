/*
 * Carries a ScreenVideo_PublishShare notice for shared desktop video, with the member list in who
 * and the stream's port and IP. After the base fields, the parcel holds who, port and ip in that
 * order, which the Parcel constructor follows. toString lists these plus the inherited public
 * dataState and dataSource fields, and leaves out the other base fields.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

import java.util.Arrays;

/**
 *  发布共享桌面视频通知
 */
public class ECVideoMeetingScreenPubMsg extends ECVideoMeetingMsg{

    public ECVideoMeetingScreenPubMsg() {
        super(ECVideoMeetingMsgType.ScreenVideo_PublishShare);
    }

    protected ECVideoMeetingScreenPubMsg(Parcel in) {
        super(in);
        // The order here is array, int, string, and it must mirror writeToParcel; reading ip
        // before port would misread the parcel.
        this.who = in.createStringArray();
        this.port = in.readInt();
        this.ip = in.readString();
    }

    public static final Creator<ECVideoMeetingScreenPubMsg> CREATOR = new Creator<ECVideoMeetingScreenPubMsg>() {
        @Override
        public ECVideoMeetingScreenPubMsg createFromParcel(Parcel in) {
            return new ECVideoMeetingScreenPubMsg(in);
        }

        @Override
        public ECVideoMeetingScreenPubMsg[] newArray(int size) {
            return new ECVideoMeetingScreenPubMsg[size];
        }
    };

    private String[] who;
    private int port;

    public String[] getWho() {
        return who;
    }

    public void setWho(String[] who) {
        this.who = who;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    private String ip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.who);
        dest.writeInt(this.port);
        dest.writeString(this.ip);
    }

    @Override
    public String toString() {
        // Arrays.toString prints the items of who, or null when the array is null, rather than the
        // array's identity hash.
        return "ECVideoMeetingScreenPubMsg{" +
                "who=" + Arrays.toString(who) +
                ", port=" + port +
                ", ip='" + ip + '\'' +
                ", dataState='" + dataState + '\'' +
                ", dataSource='" + dataSource + '\'' +
                '}';
    }
}
