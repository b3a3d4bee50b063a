/*
 * Rebuilds QueryResult objects from a Parcel and creates QueryResult arrays, as Parcelable.Creator
 * requires for unmarshalling.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

final class QueryResultCreator
implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new QueryResult(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new QueryResult[i];
    }
}
