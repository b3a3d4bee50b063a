/*
 * Parcelable creator for TRANSFORM_STATE messages, where createFromParcel calls the protected
 * Parcel constructor and newArray returns an array of nulls of the requested size.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingTransformMemberMsgCreator implements Parcelable.Creator<ECVoiceMeetingTransformMemberMsg> {
    public final ECVoiceMeetingTransformMemberMsg createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingTransformMemberMsg(in);
    }

    public final ECVoiceMeetingTransformMemberMsg[] newArray(int size) {
        return new ECVoiceMeetingTransformMemberMsg[size];
    }
}
