/*
 * Holds one begin/end pair that marks the part of a name to highlight; MobileUser keeps a list of
 * them. The two ints are written and read in the same order, so a pair can travel in a Parcel and
 * be rebuilt through CREATOR.
 */
package com.yuntongxun.plugin.contact.common;

import android.os.Parcel;
import android.os.Parcelable;

public class NameHighLight implements Parcelable {
    public int begin = -1;
    public int end = -1;

    public NameHighLight(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    private NameHighLight(Parcel parcel) {
        this.begin = parcel.readInt();
        this.end = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(begin);
        dest.writeInt(end);
    }

    public static final Parcelable.Creator<NameHighLight> CREATOR = new Creator<NameHighLight>() {

        @Override
        public NameHighLight[] newArray(int size) {
            return new NameHighLight[size];
        }

        @Override
        public NameHighLight createFromParcel(Parcel source) {
            return new NameHighLight(source);
        }
    };
}
