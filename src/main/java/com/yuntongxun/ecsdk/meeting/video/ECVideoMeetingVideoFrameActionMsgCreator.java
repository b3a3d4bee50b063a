/*
 * Unmarshals frame-action messages for the CREATOR field by calling the protected Parcel
 * constructor, which package access allows, and newArray returns a typed array of nulls.
 */
package com.yuntongxun.ecsdk.meeting.video;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVideoMeetingVideoFrameActionMsgCreator implements Parcelable.Creator<ECVideoMeetingVideoFrameActionMsg> {
    public final ECVideoMeetingVideoFrameActionMsg createFromParcel(
            Parcel in) {
        return new ECVideoMeetingVideoFrameActionMsg(in);
    }

    public final ECVideoMeetingVideoFrameActionMsg[] newArray(int size) {
        return new ECVideoMeetingVideoFrameActionMsg[size];
    }
}
