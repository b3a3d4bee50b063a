/*
 * Carries a JOIN event for creating or entering a video meeting, with the member list, a publish
 * flag, the client's streaming IP and port, the inviter, and the media crypto key and type. All of
 * these fields are private, so they are filled either through the setters or from a parcel.
 * writeToParcel and the Parcel constructor move the fields in one fixed order after the base class
 * fields. Any new field must take the same position in both.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;

/**
 * 
 * 创建视频会议或入会
 */

public class ECVideoMeetingJoinMsg extends ECVideoMeetingMsg {

    public static final Creator<ECVideoMeetingJoinMsg> CREATOR = new Creator<ECVideoMeetingJoinMsg>() {
        @Override
        public ECVideoMeetingJoinMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingJoinMsg(source);
        }

        @Override
        public ECVideoMeetingJoinMsg[] newArray(int size) {
            return new ECVideoMeetingJoinMsg[size];
        }
    };

    public ECVideoMeetingJoinMsg() {
        super(ECVideoMeetingMsgType.JOIN);
    }

    protected ECVideoMeetingJoinMsg(Parcel source) {
        super(source);
        this.whos = source.createStringArray();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        this.publish = source.readByte() != 0;
        this.ip = source.readString();
        // port is a plain int, so a port that was never set round-trips as 0.
        this.port = source.readInt();
        this.inviter = source.readString();
        this.videoCryptoKey = source.readString();
        this.videoCryptoType = source.readString();
    }

    /**
     * 视频会议成员电话号码
     */
    private String[] whos;

    /**
     * 是否发布视频
     */
    private boolean publish;

    /**
     * 客户端推流IP
     */
    private String ip;

    /**
     * 客户端推流用的端口
     */
    private int port;

    /**
     * 视频会议邀请者
     */
    private String inviter;

    /**
     * 视频会议的数据媒体流加密密钥
     */
    private String videoCryptoKey;

    /**
     * 视频会议的数据媒体流加密算法
     */
    private String videoCryptoType;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInviter() {
        return inviter;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getVideoCryptoKey() {
        return videoCryptoKey;
    }

    public String getVideoCryptoType() {
        return videoCryptoType;
    }

    public String[] getWhos() {
        return whos;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * The setter's name differs from the isPublish getter, but both act on the same publish field.
     */
    public void setIsPublish(boolean publish) {
        this.publish = publish;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setVideoCryptoKey(String videoCryptoKey) {
        this.videoCryptoKey = videoCryptoKey;
    }

    public void setVideoCryptoType(String videoCryptoType) {
        this.videoCryptoType = videoCryptoType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.whos);
        // Encodes publish as a single byte, 1 or 0, which the Parcel constructor decodes with !=
        // 0.
        dest.writeByte(this.publish ? (byte) 1 : (byte) 0);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        dest.writeString(this.inviter);
        dest.writeString(this.videoCryptoKey);
        dest.writeString(this.videoCryptoType);
    }
}
