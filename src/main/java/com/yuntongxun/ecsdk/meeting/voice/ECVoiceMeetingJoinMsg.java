/*
 * Voice-meeting JOIN message holding the joining accounts, the inviter and the forbid options.
 * writeToParcel appends whos, then inviter, then the forbid options after the inherited fields.
 * The Parcel constructor consumes them in that same order, and a forbid set to null is replaced
 * before writing.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECVoiceMeetingJoinMsg extends ECVoiceMeetingMsg {
    public static final Parcelable.Creator<ECVoiceMeetingJoinMsg> CREATOR = new ECVoiceMeetingJoinMsgCreator();
    private String[] whos;
    private String inviter;
    private ECMeetingMsg.ForbidOptions forbid;

    public ECVoiceMeetingJoinMsg() {
        super(ECVoiceMeetingMsgType.JOIN);
    }

    protected ECVoiceMeetingJoinMsg(Parcel in) {
        super(in);
        whos = in.createStringArray();
        inviter = in.readString();
        // ForbidOptions reads its own fields from the current parcel position, so it must stay at
        // the same place it has in writeToParcel.
        forbid = new ECMeetingMsg.ForbidOptions(in);
    }

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    public String getInviter() {
        return inviter;
    }

    public String[] getWhos() {
        return whos;
    }

    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(whos);
        dest.writeString(inviter);
        // The reader always builds a ForbidOptions from the parcel, so a null is swapped for a
        // default one first. This also changes the field, so getForbid afterwards returns that
        // default rather than null.
        if (forbid == null) {
            forbid = new ECMeetingMsg.ForbidOptions();
        }
        forbid.writeToParcel(dest, flags);
    }
}
