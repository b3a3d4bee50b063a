/*
 * Parcelable call-record body holding a text and a voice or video type, which defaults to voice.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * A call record message: its text and whether the call was voice or video.
 */
public class ECCallMessageBody extends ECMessageBody {

	public enum CallType {
		VOICE, VIDEO
	}

	private String callText;
	/**
	 * Voice unless setCallType changes it.
	 */
	private CallType callType = CallType.VOICE;

	public static final Parcelable.Creator<ECCallMessageBody> CREATOR = new Parcelable.Creator<ECCallMessageBody>() {
		@Override
		public ECCallMessageBody createFromParcel(Parcel in) {
			return new ECCallMessageBody(in);
		}

		@Override
		public ECCallMessageBody[] newArray(int size) {
			return new ECCallMessageBody[size];
		}
	};

	public ECCallMessageBody(String callText) {
		this.callText = callText;
	}

	protected ECCallMessageBody(Parcel in) {
		callText = in.readString();
		// The type travels as its ordinal, so reading must follow the order writeToParcel uses,
		// and the enum's constant order must match on both ends.
		callType = CallType.values()[in.readInt()];
	}

	public void setCallType(CallType callType) {
		this.callType = callType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(callText);
		// Example: VIDEO is written as 1 and read back through values()[1].
		dest.writeInt(callType.ordinal());
	}

	@Override
	public String toString() {
		return "ECCallMessageBody{callText=" + callText + ", callType=" + callType + "}";
	}
}
