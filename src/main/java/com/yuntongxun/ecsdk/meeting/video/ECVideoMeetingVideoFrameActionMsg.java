/*
 * Carries a video-meeting notice about one member's video frame: the member account, a publish
 * flag, and an IP address with a port. It extends the video meeting message with the
 * VIDEO_FRAME_ACTION type and travels through Android Parcels. writeToParcel appends who, publish,
 * ip and port after the superclass fields, and the Parcel constructor reads them back in that same
 * order, so the two must always change together.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVideoMeetingVideoFrameActionMsg extends
        com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg {

    public static final Parcelable.Creator<ECVideoMeetingVideoFrameActionMsg> CREATOR = new ECVideoMeetingVideoFrameActionMsgCreator();
    private String who;
    private boolean publish;
    private String ip;
    // 媒体定义的端口
    private int port;

    public ECVideoMeetingVideoFrameActionMsg() {
        super(ECVideoMeetingMsg.ECVideoMeetingMsgType.VIDEO_FRAME_ACTION);
    }

    protected ECVideoMeetingVideoFrameActionMsg(Parcel in) {
        super(in);
        who = in.readString();
        // The flag travels as one byte, where any nonzero value reads back as true.
        publish = in.readByte() != 0;
        ip = in.readString();
        port = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public String getIp() {
        return ip;
    }

    /**
     * getMember and setMember read and write the same who field that getWho returns.
     */
    public String getMember() {
        return getWho();
    }

    public int getPort() {
        return port;
    }

    public String getWho() {
        return who;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsPublish(boolean isPublish) {
        this.publish = isPublish;
    }

    public void setMember(String member) {
        this.who = member;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
        dest.writeByte((byte) (publish ? 1 : 0));
        dest.writeString(ip);
        dest.writeInt(port);
    }

}
