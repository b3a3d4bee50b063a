/*
 * Shared base for the video meeting event classes here. On top of ECMeetingMsg it adds an event
 * type, a mobile flag, the data state and source, and the data crypto key and type. Subclasses
 * pass their fixed type to the protected constructor. When parceling, they call super first, so
 * these fields sit after ECMeetingMsg's data and before their own. The type crosses the parcel as
 * its enum name and is rebuilt with valueOf, so renaming a constant breaks the reading of parcels
 * written with the old name.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

/**
 *
 * 视频会议桥事件信息
 */

public class ECVideoMeetingMsg extends ECMeetingMsg implements Parcelable {

    /**
     * Event kinds. Each subclass passes one of these to the protected constructor, and the
     * constant's name is what goes into the parcel.
     */
    public enum ECVideoMeetingMsgType {
        /**
         * 加入或创建视频会议
         */
        JOIN,
        /**
         * 退出视频会议
         */
        EXIT,
        /**
         * 删除视频会议
         */
        DELETE,
        /**
         * 踢除视频会议中成员
         */
        REMOVE_MEMBER,
        /**
         * 切换视频数据源
         */
        SWITCH,
        /**
         * 视频会议操作
         */
        VIDEO_FRAME_ACTION,

        /**
         * 通过或者拒绝用户请求
         */
        REJECT,

        /**
         * 提升或取消对应成员为主持人
         */
        TRANSFORM_STATE,

        /**
         * 请求禁止或者取消禁止指定成员或者所有成员语音
         */
        SPEAK_OPT,
        CUT,

        /**
         * 发布共享桌面视频
         */
        ScreenVideo_PublishShare,

        /**
         * 取消发布共享桌面视频
         */
        ScreenVideo_CancelShare,

    }

    public static final Creator<ECVideoMeetingMsg> CREATOR = new Creator<ECVideoMeetingMsg>() {
        @Override
        public ECVideoMeetingMsg createFromParcel(Parcel source) {
            return new ECVideoMeetingMsg(source);
        }

        @Override
        public ECVideoMeetingMsg[] newArray(int size) {
            return new ECVideoMeetingMsg[size];
        }
    };

    /**
     * Implicitly calls ECMeetingMsg's no-argument constructor, so the inherited fields start from
     * there.
     */
    protected ECVideoMeetingMsg(ECVideoMeetingMsgType msgType) {
        this.msgType = msgType;
    }

    protected ECVideoMeetingMsg(Parcel source) {
        super(source);
        // valueOf throws IllegalArgumentException for a string that is not a constant name, and
        // NullPointerException for null. The parcel must therefore carry a name written by
        // writeToParcel.
        this.msgType = ECVideoMeetingMsgType.valueOf(source.readString());
        this.mobile = source.readByte() != 0;
        this.dataState = source.readString();
        this.dataSource = source.readString();
        this.dataCryptoKey = source.readString();
        this.dataCryptoType = source.readString();
    }

    /**
     * 视频会议事件类型
     */
    private ECVideoMeetingMsgType msgType;

    /**
     * 是否为移动端
     */
    private boolean mobile;

    /**
     * 视频会议中成员数据发布状态
     */
    public String dataState;

    /**
     * 数据源
     */
    public String dataSource;

    /**
     * 数据加密密钥
     */
    private String dataCryptoKey;

    /**
     * 数据加密类型
     */
    private String dataCryptoType;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDataState() {
        return dataState;
    }

    public String getDatacryptokey() {
        return dataCryptoKey;
    }

    public String getDatacryptotype() {
        return dataCryptoType;
    }

    /**
     * 获取视频会议事件类型
     *
     * @return 类型请参阅<strong>ECVideoMeetingMsgType</strong>
     */
    public ECVideoMeetingMsgType getMsgType() {
        return msgType;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public void setDatacryptokey(String dataCryptoKey) {
        this.dataCryptoKey = dataCryptoKey;
    }

    public void setDatacryptotype(String dataCryptoType) {
        this.dataCryptoType = dataCryptoType;
    }

    public void setIsMobile(boolean mobile) {
        this.mobile = mobile;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null type is written as JOIN, so a message built with no type reads back as a JOIN
        // event.
        if (this.msgType != null) {
            dest.writeString(this.msgType.name());
        } else {
            dest.writeString(ECVideoMeetingMsgType.JOIN.name());
        }
        dest.writeByte(this.mobile ? (byte) 1 : (byte) 0);
         dest.writeString(this.dataState);
        dest.writeString(this.dataSource);
         dest.writeString(this.dataCryptoKey);
         dest.writeString(this.dataCryptoType);
    }
}
