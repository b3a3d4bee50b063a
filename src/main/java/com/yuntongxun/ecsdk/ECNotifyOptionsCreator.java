/*
 * Rebuilds ECNotifyOptions from a Parcel through its protected constructor, which reads fields in
 * the order writeToParcel writes them, and allocates typed arrays.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

final class ECNotifyOptionsCreator implements Parcelable.Creator<ECNotifyOptions> {
    @Override
    public final ECNotifyOptions createFromParcel(Parcel source) {
        return new ECNotifyOptions(source);
    }

    @Override
    public final ECNotifyOptions[] newArray(int size) {
        return new ECNotifyOptions[size];
    }
}
