/*
 * Base class of the conference notifications, holding the conference id and the send time. It
 * parcels these two first, in that order. That is why every subclass's Parcel constructor starts
 * with super(in) and every writeToParcel starts with super.writeToParcel.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议通知基类：会议ID与发送时间。子类先写本类字段，再写自己的字段。
 */
public abstract class ECConferenceNotification implements Parcelable {

	/** 会议ID */
	public String conferenceId;
	/** 通知发送时间 */
	public String sendTime;

	protected ECConferenceNotification() {
	}

	protected ECConferenceNotification(Parcel in) {
		conferenceId = in.readString();
		sendTime = in.readString();
	}

	public String getConferenceId() {
		return conferenceId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents flag is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(conferenceId);
		dest.writeString(sendTime);
	}
}
