/*
 * Public mutable holder of two file names and three float settings, tempo, pitch and speed, that
 * can be sent through a Parcel. writeToParcel and the Parcel constructor handle the fields in the
 * same order: strings first, then floats.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Parameters implements Parcelable {

    public String inFileName;
    public String outFileName;
    public float tempo;
    public float pitch;
    public float speed;

    /**
     * The field order must match writeToParcel. A null string written there reads back as null
     * here.
     */
    protected Parameters(Parcel in) {
        inFileName = in.readString();
        outFileName = in.readString();
        tempo = in.readFloat();
        pitch = in.readFloat();
        speed = in.readFloat();
    }

    /**
     * Leaves both strings null and all three floats at 0.0 until the caller assigns the public
     * fields.
     */
    public Parameters() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inFileName);
        dest.writeString(outFileName);
        dest.writeFloat(tempo);
        dest.writeFloat(pitch);
        dest.writeFloat(speed);
    }

    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };
}
