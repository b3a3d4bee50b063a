/*
 * Parcelable creator that rebuilds InnerCallBytes objects from a Parcel and allocates arrays of
 * them.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

final class InnerCallBytesCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(Parcel source)
    {
        return new InnerCallBytes(source);
    }

	@Override
    public final Object[] newArray(int size)
    {
        // Returns a real InnerCallBytes array behind the Object[] type, so callers can cast it
        // back.
        return new InnerCallBytes[size];
    }
}
