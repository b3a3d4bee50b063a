/*
 * Parcelable creator for DELETE messages, where createFromParcel calls the protected Parcel
 * constructor and newArray returns an array of nulls of the given size.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingDeleteMsgCreator implements Parcelable.Creator<ECVoiceMeetingDeleteMsg> {
    public final ECVoiceMeetingDeleteMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingDeleteMsg(in);
    }

    public final ECVoiceMeetingDeleteMsg[] newArray(int size) {
        return new ECVoiceMeetingDeleteMsg[size];
    }
}
