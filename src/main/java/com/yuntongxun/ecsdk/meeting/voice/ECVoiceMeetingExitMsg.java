/*
 * Voice-meeting EXIT message listing the leaving accounts in whos. writeToParcel appends the array
 * after the inherited fields, and the Parcel constructor reads it back with createStringArray at
 * that same position.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoiceMeetingExitMsg extends ECVoiceMeetingMsg {
    public static final Parcelable.Creator<ECVoiceMeetingExitMsg> CREATOR = new ECVoiceMeetingExitMsgCreator();
    private String[] whos;

    public ECVoiceMeetingExitMsg() {
        super(ECVoiceMeetingMsgType.EXIT);
    }

    protected ECVoiceMeetingExitMsg(Parcel in) {
        super(in);
        whos = in.createStringArray();
    }

    public String[] getWhos() {
        return whos;
    }

    /**
     * The array is kept by reference, so later edits by the caller show through getWhos.
     */
    public void setWhos(String[] whos) {
        this.whos = whos;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(whos);
    }

}
