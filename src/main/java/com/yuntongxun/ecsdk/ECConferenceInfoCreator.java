/*
 * Rebuilds ECConferenceInfo from a Parcel through its protected constructor, and supplies typed
 * arrays for Android's Parcelable machinery.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

final class ECConferenceInfoCreator implements Parcelable.Creator<ECConferenceInfo> {

    @Override
    public final ECConferenceInfo createFromParcel(final Parcel source) {
        return new ECConferenceInfo(source);
    }

    @Override
    public final ECConferenceInfo[] newArray(final int size) {
        return new ECConferenceInfo[size];
    }
}
