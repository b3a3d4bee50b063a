/*
 * Holds one highlight range, start inclusive and end exclusive as the search builds it (a
 * one-letter range is begin, begin + 1), and is parcelled with start written before end.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import android.os.Parcel;
import android.os.Parcelable;

public class NameHighLight implements Parcelable {


    /**
     * -1 marks no range; both constructors overwrite it.
     */
    public int start = -1;
    public int end = -1;


    public NameHighLight(int start,int end) {
        this.start = start;
        this.end = end;
    }

    private NameHighLight(Parcel parcel){
        start = parcel.readInt();
        end = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
    }

    public static final Parcelable.Creator<NameHighLight> CREATOR = new Creator<NameHighLight>() {

        @Override
        public NameHighLight createFromParcel(Parcel source) {
            return new NameHighLight(source);
        }

        @Override
        public NameHighLight[] newArray(int size) {
            return new NameHighLight[size];
        }
    };
}
