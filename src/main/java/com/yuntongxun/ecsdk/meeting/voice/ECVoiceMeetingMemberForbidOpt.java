/*
 * Voice-meeting SPEAK_OPT message naming one member and the forbid options applied to them. The
 * no-arg constructor starts with a default ForbidOptions. writeToParcel appends who and then the
 * forbid options after the inherited fields, and the Parcel constructor reads them in that order.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

public class ECVoiceMeetingMemberForbidOpt extends ECVoiceMeetingMsg {

    public static final Parcelable.Creator<ECVoiceMeetingMemberForbidOpt> CREATOR = new ECVoiceMeetingMemberForbidOptCreator();

    private ECMeetingMsg.ForbidOptions forbid;
    private String who;

    public ECVoiceMeetingMemberForbidOpt() {
        super(ECVoiceMeetingMsgType.SPEAK_OPT);
        forbid = new ECMeetingMsg.ForbidOptions();
    }

    protected ECVoiceMeetingMemberForbidOpt(Parcel in) {
        super(in);
        who = in.readString();
        forbid = new ECMeetingMsg.ForbidOptions(in);
    }

    public ECMeetingMsg.ForbidOptions getForbid() {
        return forbid;
    }

    /**
     * getMember and setMember work on the who field, and no setWho exists.
     */
    public String getMember() {
        return getWho();
    }

    public String getWho() {
        return who;
    }

    public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
        this.forbid = forbid;
    }

    public void setMember(String member) {
        this.who = member;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(who);
        // setForbid can still store null, so a default is written in its place to give the
        // reader's ForbidOptions(Parcel) data to consume. The default also replaces the field
        // itself.
        if (forbid == null) {
            forbid = new ECMeetingMsg.ForbidOptions();
        }
        forbid.writeToParcel(dest, flags);
    }

}
