/*
 * Parcelable creator for JOIN messages, where createFromParcel calls the protected Parcel
 * constructor and newArray returns an array of nulls.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingJoinMsgCreator implements Parcelable.Creator<ECVoiceMeetingJoinMsg> {
    public final ECVoiceMeetingJoinMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingJoinMsg(in);
    }

    public final ECVoiceMeetingJoinMsg[] newArray(int size) {
        return new ECVoiceMeetingJoinMsg[size];
    }
}
