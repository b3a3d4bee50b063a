/*
 * Lets Android rebuild CallEvents from a Parcel by delegating to its Parcel constructor, and
 * allocates typed arrays of them.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

final class CallEventsCreator implements Parcelable.Creator<CallEvents> {
    @Override
    public final CallEvents createFromParcel(Parcel source) {
        return new CallEvents(source);
    }

    @Override
    public final CallEvents[] newArray(int size) {
        return new CallEvents[size];
    }
}
