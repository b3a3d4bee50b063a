/*
 * Parcelable creator for REMOVE_MEMBER messages, where createFromParcel delegates to the protected
 * Parcel constructor and newArray allocates a null-filled array.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingRemoveMemberMsgCreator implements Parcelable.Creator<ECVoiceMeetingRemoveMemberMsg> {
    public final ECVoiceMeetingRemoveMemberMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingRemoveMemberMsg(in);
    }

    public final ECVoiceMeetingRemoveMemberMsg[] newArray(int size) {
        return new ECVoiceMeetingRemoveMemberMsg[size];
    }
}
