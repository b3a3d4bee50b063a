/*
 * Parcelable carrying one string payload. It can only be built from a parcel, so its instances
 * arise from unparcelling through CREATOR.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a meeting query result as the meeting service passes it to its clients.
 */
public class QueryResult implements Parcelable {

    public static final Parcelable.Creator CREATOR = new QueryResultCreator();

    private final String data;

    /**
     * Reads the single string that writeToParcel writes. The two must stay symmetric.
     */
    QueryResult(Parcel parcel) {
        this.data = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
