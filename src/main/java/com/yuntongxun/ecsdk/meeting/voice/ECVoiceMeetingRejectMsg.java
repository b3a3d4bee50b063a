/*
 * Voice-meeting REJECT message carrying the rejecting account and an int code. writeToParcel
 * appends who and then code after the inherited fields, and the Parcel constructor reads them back
 * in that order.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoiceMeetingRejectMsg extends ECVoiceMeetingMsg {
    public static final Parcelable.Creator<ECVoiceMeetingRejectMsg> CREATOR = new ECVoiceMeetingRejectMsgCreator();

    private String who;
    /**
     * code is public, so callers can set it directly as well as through setCode, and both paths
     * reach the same parceled value.
     */
    public int code;

    public ECVoiceMeetingRejectMsg() {
        super(ECVoiceMeetingMsgType.REJECT);
    }

    protected ECVoiceMeetingRejectMsg(Parcel in) {
        super(in);
        who = in.readString();
        code = in.readInt();
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public String getWho() {
        return who;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
        dest.writeInt(code);
    }
}
