/*
 * Carries a call's media change details (call id, ip, port, call type and media change type) and
 * moves them through a Parcel. The two enums travel as ints: writeToParcel writes 0 for VOICE or
 * PASSBYSERVER and 1 for anything else. The Parcel constructor maps 0 back to those values and any
 * other int to VIDEO or P2P.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.MediaChangeType;

public class VoipMediaChangedInfo implements Parcelable {

	private String callId;
	private String ip;
	private int port;
	private CallType callType;
	private MediaChangeType mediaChangeType;

    public VoipMediaChangedInfo() {
    }

	/**
	 * The read order must match writeToParcel: callId, ip, port, then the call type code and the
	 * media change code.
	 */
	protected VoipMediaChangedInfo(Parcel in) {
		callId = in.readString();
		ip = in.readString();
		port = in.readInt();
		// Any nonzero code becomes VIDEO. A null callType was written as 1, so it reads back as
		// VIDEO rather than null.
		callType = in.readInt() == 0 ? CallType.VOICE : CallType.VIDEO;
		// The same two-way mapping: 0 gives PASSBYSERVER, and every other code, including one
		// written for a null field, gives P2P.
		mediaChangeType = in.readInt() == 0 ? MediaChangeType.PASSBYSERVER : MediaChangeType.P2P;
	}

	public static final Creator<VoipMediaChangedInfo> CREATOR = new Creator<VoipMediaChangedInfo>() {
		@Override
		public VoipMediaChangedInfo createFromParcel(Parcel in) {
			return new VoipMediaChangedInfo(in);
		}

		@Override
		public VoipMediaChangedInfo[] newArray(int size) {
			return new VoipMediaChangedInfo[size];
		}
	};

	public String getCallId() {
		return callId;
	}

	public CallType getCallType() {
		return callType;
	}

	public String getIp() {
		return ip;
	}

	public MediaChangeType getMediaChangeType() {
		return mediaChangeType;
	}

	public int getPort() {
		return port;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public void setCallType(CallType callType) {
		this.callType = callType;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMediaChangeType(MediaChangeType mediaChangeType) {
		this.mediaChangeType = mediaChangeType;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String toString() {
		return "VoipMediaChangedInfo{" +
				"callId='" + callId + '\'' +
				", ip='" + ip + '\'' +
				", port=" + port +
				", callType=" + callType +
				", mediaChangeType=" + mediaChangeType +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(callId);
		dest.writeString(ip);
		dest.writeInt(port);
		// Only VOICE maps to 0; any other CallType value, or null, is written as 1.
		dest.writeInt(callType == CallType.VOICE ? 0 : 1);
		// Only PASSBYSERVER maps to 0, so a null mediaChangeType is written as 1 and is read back
		// as P2P.
		dest.writeInt(mediaChangeType == MediaChangeType.PASSBYSERVER ? 0 : 1);
	}
}
