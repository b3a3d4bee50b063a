/*
 * Rebuilds ECMeetingMember objects from a Parcel through its protected constructor and allocates
 * typed arrays for Parcel list reads.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

final class ECMeetingMemberCreator implements Parcelable.Creator<ECMeetingMember> {

	@Override
	public final ECMeetingMember createFromParcel(Parcel parcel) {
		return new ECMeetingMember(parcel);
	}

	@Override
	public final ECMeetingMember[] newArray(int size) {
		return new ECMeetingMember[size];
	}
}
