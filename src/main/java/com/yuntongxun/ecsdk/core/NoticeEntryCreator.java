/*
 * Rebuilds NoticeEntry objects from a Parcel and creates NoticeEntry arrays, as Parcelable.Creator
 * requires for unmarshalling.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeEntryCreator
implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new NoticeEntry(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new NoticeEntry[i];
    }
}
