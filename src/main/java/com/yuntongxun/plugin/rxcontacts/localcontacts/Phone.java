/*
 * Holds one phone number with its kind, timestamps and a key, and is parcelled with createdAt,
 * updatedAt, kind, number and key read back in the order writeToParcel writes them.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import android.os.Parcel;
import android.os.Parcelable;

public class Phone implements Parcelable {

    public String number;

    public long updatedAt;

    public long createdAt;

    /**
     * 号码类型
     */
    public int kind;

    private String key;

    /**
     * The only constructor, and protected, so instances come from CREATOR or from subclasses.
     */
    protected Phone(Parcel parcel) {
        createdAt = parcel.readLong();
        updatedAt = parcel.readLong();
        kind = parcel.readInt();
        number = parcel.readString();
        key = parcel.readString();
    }

    @Override
    public int hashCode() {
        // Mixes key and kind with the usual 31 multiplier; e.g. a null key and kind 2 give 31 *
        // (31 * 1 + 0) + 2 = 963.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + kind;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only class and key; number, kind and timestamps are ignored, and two
        // null keys count as equal.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Phone other = (Phone) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeInt(kind);
        dest.writeString(number);
        dest.writeString(key);
    }

    public static final Parcelable.Creator<Phone> CREATOR = new Creator<Phone>() {

        @Override
        public Phone createFromParcel(Parcel source) {
            return new Phone(source);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };
}
