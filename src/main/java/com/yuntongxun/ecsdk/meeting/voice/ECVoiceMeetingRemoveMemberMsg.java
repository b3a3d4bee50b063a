/*
 * Voice-meeting REMOVE_MEMBER message naming the removed account in who. It is written as one
 * string after the inherited fields and read back by the Parcel constructor at that position.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoiceMeetingRemoveMemberMsg extends ECVoiceMeetingMsg {

    public static final Parcelable.Creator<ECVoiceMeetingRemoveMemberMsg> CREATOR = new ECVoiceMeetingRemoveMemberMsgCreator();

    private String who;

    public ECVoiceMeetingRemoveMemberMsg() {
        super(ECVoiceMeetingMsgType.REMOVE_MEMBER);
    }

    protected ECVoiceMeetingRemoveMemberMsg(Parcel in) {
        super(in);
        who = in.readString();
    }


    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null who goes through Parcel.writeString as null and readString returns null for it.
        dest.writeString(who);
    }
}
