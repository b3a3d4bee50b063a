/*
 * Holds a command string that is passed on unchanged, together with the account that sent it. Both
 * are parcelled after the base notification fields, in the order cmdData then sender. The Parcel
 * constructor reads them back in that same order.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 会议内自定义命令通知：发送者与原样透传的命令数据
 */
public class ECConferenceCmdNotification extends ECConferenceNotification {

    private String cmdData;
    private ECAccountInfo sender;

    public ECConferenceCmdNotification() {
    }

    protected ECConferenceCmdNotification(Parcel in) {
        super(in);
        cmdData = in.readString();
        // ECAccountInfo's class loader is needed to rebuild the Parcelable on the receiving side.
        // A null sender written by writeParcelable reads back as null.
        sender = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    public String getCmdData() {
        return cmdData;
    }

    public void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }

    public void setSender(ECAccountInfo sender) {
        this.sender = sender;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cmdData);
        // This write must stay after cmdData: swapping the two writes would make the constructor
        // read the sender's bytes as a string.
        dest.writeParcelable(sender, flags);
    }

    @Override
    public String toString() {
        // Only conferenceId and cmdData are shown in this text; sender and sendTime are left out.
        return "ECConferenceCmdNotification{conferenceId=" + conferenceId + ", cmdData=" + cmdData + "}";
    }

    public static final Parcelable.Creator<ECConferenceCmdNotification> CREATOR = new Parcelable.Creator<ECConferenceCmdNotification>() {
        @Override
        public ECConferenceCmdNotification createFromParcel(Parcel source) {
            return new ECConferenceCmdNotification(source);
        }

        @Override
        public ECConferenceCmdNotification[] newArray(int size) {
            return new ECConferenceCmdNotification[size];
        }
    };
}
