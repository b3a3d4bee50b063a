/*
 * Parcelable creator that rebuilds a plain ECVoiceMeetingMsg through its protected Parcel
 * constructor, and newArray allocates an array of nulls.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingMsgCreator implements Parcelable.Creator<ECVoiceMeetingMsg> {
    public final ECVoiceMeetingMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingMsg(in);
    }

    public final ECVoiceMeetingMsg[] newArray(int size) {
        return new ECVoiceMeetingMsg[size];
    }
}
