/*
 * Wraps a Parcelable notice together with the name of its class, so the receiving process can
 * unparcel it with that class's loader. The constructors and writeToParcel share one layout: the
 * name string comes first, then the notice.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a message notice or group notice through the service callback; the notice's class is
 * written first so that the notice can be read back as its own type.
 */
public class NoticeEntry implements Parcelable {

    public static final Parcelable.Creator CREATOR = new NoticeEntryCreator();

    private final String type;
    private final Parcelable entry;

    /**
     * Stores only the class name. The class object is resolved again when the entry is read back.
     */
    public NoticeEntry(Class<?> type, Parcelable entry) {
        this.type = type.getName();
        this.entry = entry;
    }

    /**
     * Looks up the class by its stored name to obtain the class loader that readParcelable needs.
     * If the class cannot be found, the entry becomes null instead of the read failing, so
     * getEntry must be null-checked.
     */
    NoticeEntry(Parcel parcel) {
        this.type = parcel.readString();
        Parcelable value = null;
        try {
            value = parcel.readParcelable(Class.forName(type).getClassLoader());
        } catch (ClassNotFoundException e) {
            value = null;
        }
        this.entry = value;
    }

    public final Parcelable getEntry() {
        return entry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(entry, flags);
    }
}
