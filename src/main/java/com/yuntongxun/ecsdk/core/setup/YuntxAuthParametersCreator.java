/*
 * Parcelable creator that rebuilds YuntxAuthParameters through its Parcel constructor and
 * allocates arrays of that type for Android parceling.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

final class YuntxAuthParametersCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new YuntxAuthParameters(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new YuntxAuthParameters[size];
    }
}
