/*
 * Parcelable holder that carries one block of call media across a process boundary, together with
 * its type code. The engine side fills firstBytes and the type, and the application fills
 * secondBytes with its replacement.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of call media handed to the application for processing: the engine's bytes in
 * firstBytes and the application's replacement in secondBytes.
 */
public class InnerCallBytes implements Parcelable {

    public static final Parcelable.Creator CREATOR = new InnerCallBytesCreator();

    public byte[] firstBytes;
    public byte[] secondBytes;
    public int type;

    /**
     * Leaves secondBytes null. Writing it to a parcel then writes a null array, which reads back
     * as null.
     */
    public InnerCallBytes(byte[] data, int type) {
        this.firstBytes = data;
        this.type = type;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: firstBytes, secondBytes, type.
     * Changing one order without the other shifts every field after the change.
     */
    InnerCallBytes(Parcel source) {
        this.firstBytes = source.createByteArray();
        this.secondBytes = source.createByteArray();
        this.type = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(firstBytes);
        dest.writeByteArray(secondBytes);
        dest.writeInt(type);
    }
}
