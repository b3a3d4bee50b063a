/*
 * Parcelable creator for EXIT messages, where createFromParcel delegates to the protected Parcel
 * constructor and newArray allocates a null-filled array.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingExitMsgCreator implements Parcelable.Creator<ECVoiceMeetingExitMsg> {
    public final ECVoiceMeetingExitMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingExitMsg(in);
    }

    public final ECVoiceMeetingExitMsg[] newArray(int size) {
        return new ECVoiceMeetingExitMsg[size];
    }
}
