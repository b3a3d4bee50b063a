/*
 * Writes each value after an int flag, 1 when present and 0 for null; null writes only the flag.
 * Reads must follow the write order and use the reader that matches the value's type.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Parcel;

/**
 * Writes nullable strings and integers to a Parcel with a presence flag, so null survives.
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) {
            out.writeString(value);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) {
            out.writeInt(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        // A flag of 0 consumes one int and nothing more, so the next value is read from the
        // following position.
        return in.readInt() == 1 ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readInt() : null;
    }
}
