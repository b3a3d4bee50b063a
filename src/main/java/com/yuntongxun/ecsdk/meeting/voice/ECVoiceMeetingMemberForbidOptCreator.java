/*
 * Parcelable creator for SPEAK_OPT messages, where createFromParcel delegates to the protected
 * Parcel constructor and newArray gives a typed array of nulls.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingMemberForbidOptCreator implements Parcelable.Creator<ECVoiceMeetingMemberForbidOpt> {
    public final ECVoiceMeetingMemberForbidOpt createFromParcel(
            Parcel in) {
        return new ECVoiceMeetingMemberForbidOpt(in);
    }

    public final ECVoiceMeetingMemberForbidOpt[] newArray(int size) {
        return new ECVoiceMeetingMemberForbidOpt[size];
    }
}
