/*
 * Carries an int code and an optional message; a new ECError with no arguments means success.
 * isError tests the code only, and the public fields can be changed after construction. The object
 * parcels as an int followed by a string, read back in that order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of an SDK request: a code (200 is success) and an optional message.
 */
public class ECError implements Parcelable {

	public int errorCode;
	public String errorMsg;

	public ECError() {
		this(SdkErrorCode.REQUEST_SUCCESS, null);
	}

	public ECError(int errorCode) {
		this(errorCode, null);
	}

	public ECError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	protected ECError(Parcel in) {
		errorCode = in.readInt();
		errorMsg = in.readString();
	}

	/**
	 * Only the code decides, so a message set on a success code still counts as no error.
	 */
	public boolean isError() {
		return errorCode != SdkErrorCode.REQUEST_SUCCESS;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errorCode);
		dest.writeString(errorMsg);
	}

	public static final Creator<ECError> CREATOR = new Creator<ECError>() {
		@Override
		public ECError createFromParcel(Parcel source) {
			return new ECError(source);
		}

		@Override
		public ECError[] newArray(int size) {
			return new ECError[size];
		}
	};

	@Override
	public String toString() {
		return "ECError{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
	}
}
