/*
 * Delegates to the MeetingParams Parcel constructor, so reading works only while that constructor
 * follows writeToParcel's field order. newArray just allocates an array.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for MeetingParams.
 */
final class MeetingParamsCreator implements Parcelable.Creator<MeetingParams> {
    @Override
    public final MeetingParams createFromParcel(Parcel source) {
        return new MeetingParams(source);
    }

    @Override
    public final MeetingParams[] newArray(int size) {
        return new MeetingParams[size];
    }
}
