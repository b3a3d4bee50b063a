/*
 * Base class for voice-meeting messages, adding a message type and a mobile flag to ECMeetingMsg
 * and fixing the Parcel prefix that every subclass extends. writeToParcel writes the parent
 * fields, then the type by enum name, then one byte for mobile. Each subclass calls super first
 * and appends its own fields. Each subclass Parcel constructor calls super(in) first to consume
 * the same prefix.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECVoiceMeetingMsg extends ECMeetingMsg implements Parcelable {

    /**
     * This CREATOR yields the base class only, while each subclass declares its own CREATOR for
     * its extra fields.
     */
    public static final Parcelable.Creator<ECVoiceMeetingMsg> CREATOR = new ECVoiceMeetingMsgCreator();

    private ECVoiceMeetingMsgType msgType;
    private boolean mobile;
    /**
     * 会议相关指令
     */
    public static enum ECVoiceMeetingMsgType {
        /**
         * 加入会议
         */
        JOIN,

        /**
         * 退出会议
         */
        EXIT,

        /**
         * 解散会议
         */
        DELETE,

        /**
         * 踢出会议
         */
        REMOVE_MEMBER,

        /**
         * 禁言／解禁会议
         */
        SPEAK_OPT,

        /**
         * 拒绝会议
         */
        REJECT,

        /**
         * 会议成员身份变更状态
         */
        TRANSFORM_STATE,

        /**
         * CUT is the type given by ECVoiceMeetingCutMsg.
         */
        CUT;
    }

    protected ECVoiceMeetingMsg(Parcel in) {
        super(in);
        // valueOf restores the constant from its written name. An unknown name makes it throw
        // IllegalArgumentException.
        msgType = ECVoiceMeetingMsgType.valueOf(in.readString());
        mobile = in.readByte() != 0;
    }

    /**
     * Used by the subclasses' no-arg constructors, and mobile starts out false.
     */
    protected ECVoiceMeetingMsg(ECVoiceMeetingMsgType type) {
        msgType = type;
    }

    public int describeContents() {
        return 0;
    }

    public ECVoiceMeetingMsgType getMsgType() {
        return msgType;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setIsMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // A null type is written as JOIN, so the reader gets a valid name and returns JOIN rather
        // than null.
        if (msgType != null) {
            dest.writeString(msgType.name());
        } else {
            dest.writeString(ECVoiceMeetingMsgType.JOIN.name());
        }

        dest.writeByte((byte) (mobile ? 1 : 0));
    }

}
