/*
 * Parcelable creator for CUT messages, where createFromParcel delegates to the protected Parcel
 * constructor and newArray allocates an array of nulls.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingCutMsgCreator implements Parcelable.Creator<ECVoiceMeetingCutMsg> {
    public final ECVoiceMeetingCutMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingCutMsg(in);
    }

    public final ECVoiceMeetingCutMsg[] newArray(int size) {
        return new ECVoiceMeetingCutMsg[size];
    }
}
