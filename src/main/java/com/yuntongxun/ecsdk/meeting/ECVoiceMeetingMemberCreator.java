/*
 * Rebuilds ECVoiceMeetingMember objects from a Parcel through its protected constructor and
 * allocates typed arrays when the platform reads lists of them.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoiceMeetingMemberCreator implements Parcelable.Creator<ECVoiceMeetingMember> {

	@Override
	public final ECVoiceMeetingMember createFromParcel(Parcel parcel) {
		return new ECVoiceMeetingMember(parcel);
	}

	@Override
	public final ECVoiceMeetingMember[] newArray(int size) {
		return new ECVoiceMeetingMember[size];
	}
}
