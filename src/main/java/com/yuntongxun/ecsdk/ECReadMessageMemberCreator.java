/*
 * Creates ECReadMessageMember instances from a Parcel via the protected constructor and sizes
 * typed arrays for Parcel array reads.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

final class ECReadMessageMemberCreator implements Parcelable.Creator<ECReadMessageMember> {
	@Override
	public final ECReadMessageMember createFromParcel(Parcel source) {
		return new ECReadMessageMember(source);
	}

	@Override
	public final ECReadMessageMember[] newArray(int size) {
		return new ECReadMessageMember[size];
	}
}
