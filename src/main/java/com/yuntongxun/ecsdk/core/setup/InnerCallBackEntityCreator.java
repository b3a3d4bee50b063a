/*
 * Lets Android rebuild InnerCallBackEntity objects from a Parcel by handing the Parcel to their
 * constructor, and allocates typed arrays of them.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

final class InnerCallBackEntityCreator implements Parcelable.Creator<InnerCallBackEntity> {
    @Override
    public final InnerCallBackEntity createFromParcel(Parcel source) {
        return new InnerCallBackEntity(source);
    }

    @Override
    public final InnerCallBackEntity[] newArray(int size) {
        return new InnerCallBackEntity[size];
    }
}
