/*
 * Rebuilds ECUserState from a Parcel through its protected constructor and allocates typed arrays
 * for Parcel array reads.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

final class ECUserStateCreator implements Parcelable.Creator<ECUserState> {
    @Override
    public final ECUserState createFromParcel(Parcel source) {
        return new ECUserState(source);
    }

    @Override
    public final ECUserState[] newArray(int size) {
        return new ECUserState[size];
    }
}
