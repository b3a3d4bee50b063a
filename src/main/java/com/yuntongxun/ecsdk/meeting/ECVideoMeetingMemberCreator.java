/*
 * Rebuilds ECVideoMeetingMember objects from a Parcel through its protected constructor and
 * allocates typed arrays when the platform reads lists of them.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVideoMeetingMemberCreator implements Parcelable.Creator<ECVideoMeetingMember> {

	@Override
	public final ECVideoMeetingMember createFromParcel(Parcel parcel) {
		return new ECVideoMeetingMember(parcel);
	}

	@Override
	public final ECVideoMeetingMember[] newArray(int size) {
		return new ECVideoMeetingMember[size];
	}
}
