/*
 * Parcelable creator for REJECT messages, where createFromParcel calls the protected Parcel
 * constructor and newArray returns a typed array of nulls.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingRejectMsgCreator implements Parcelable.Creator<ECVoiceMeetingRejectMsg> {
    public final ECVoiceMeetingRejectMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingRejectMsg(in);
    }

    public final ECVoiceMeetingRejectMsg[] newArray(int size) {
        return new ECVoiceMeetingRejectMsg[size];
    }
}
