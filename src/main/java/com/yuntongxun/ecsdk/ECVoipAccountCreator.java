/*
 * Rebuilds ECVoipAccount from a Parcel via its protected constructor and sizes typed arrays for
 * Parcel reads.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

final class ECVoipAccountCreator implements Parcelable.Creator<ECVoipAccount> {
	@Override
	public final ECVoipAccount createFromParcel(Parcel source) {
		return new ECVoipAccount(source);
	}

	@Override
	public final ECVoipAccount[] newArray(int size) {
		return new ECVoipAccount[size];
	}
}
