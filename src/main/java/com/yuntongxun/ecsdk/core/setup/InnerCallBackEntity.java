/*
 * Copies the four strings of an ECVoIPCallManager.CallBackEntity into an immutable Parcelable so
 * they can travel through a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, because Parcel strings are read back by position, not by name.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * The two parties of a call-back request (each with its shown serial number), carried from the
 * call manager to the VoIP service.
 */
public class InnerCallBackEntity implements Parcelable {

    /**
     * Android's Parcelable contract needs this public static field to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<InnerCallBackEntity> CREATOR = new InnerCallBackEntityCreator();

    private final String caller;
    private final String called;
    private final String callerSerNum;
    private final String calledSerNum;

    InnerCallBackEntity(String caller, String called, String callerSerNum, String calledSerNum) {
        this.caller = caller;
        this.called = called;
        this.callerSerNum = callerSerNum;
        this.calledSerNum = calledSerNum;
    }

    InnerCallBackEntity(Parcel source) {
        // Java evaluates the arguments left to right, so the first string read becomes caller,
        // matching the write order; a null written is read back as null.
        this(source.readString(), source.readString(), source.readString(), source.readString());
    }

    /**
     * Reads the entity's fields directly, so a null entity throws NullPointerException.
     */
    public static InnerCallBackEntity from(ECVoIPCallManager.CallBackEntity entity) {
        return new InnerCallBackEntity(entity.caller, entity.called, entity.callerSerNum, entity.calledSerNum);
    }

    /** The caller. */
    public final String getCaller() {
        return caller;
    }

    /** The called party. */
    public final String getCalled() {
        return called;
    }

    /** The number shown to the caller. */
    public final String getCallerSerNum() {
        return callerSerNum;
    }

    /** The number shown to the called party. */
    public final String getCalledSerNum() {
        return calledSerNum;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout read by the Parcel constructor; a new field must be added
        // at the same position in both.
        dest.writeString(caller);
        dest.writeString(called);
        dest.writeString(callerSerNum);
        dest.writeString(calledSerNum);
    }
}
