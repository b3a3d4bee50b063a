/*
 * Holds one command message. Only the serial number is set by the constructor and the rest through
 * setters. The object travels as a Parcel, so the read order in the Parcel constructor must match
 * writeToParcel field for field.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer-service (MCM) command message: its serial number, sender, data and queue.
 */
public class ECMcmCmdMessage implements Parcelable {

	/**
	 * The only value fixed at construction; no setter exists for it.
	 */
	private int serialNumber;
	private String sender;
	private String nickName;
	private String data;
	private String userAccount;
	private String osUnityAccount;
	private int queueType;
	private int serviceUpgradeQueueType;

	/**
	 * The strings stay null and the queue types 0 until set.
	 */
	public ECMcmCmdMessage(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Order: serial number, five strings, then the two queue types. A change on one side only
	 * misreads every later field.
	 */
	protected ECMcmCmdMessage(Parcel in) {
		serialNumber = in.readInt();
		sender = in.readString();
		nickName = in.readString();
		data = in.readString();
		userAccount = in.readString();
		osUnityAccount = in.readString();
		queueType = in.readInt();
		serviceUpgradeQueueType = in.readInt();
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setOsUnityAccount(String osUnityAccount) {
		this.osUnityAccount = osUnityAccount;
	}

	public void setQueueType(int queueType) {
		this.queueType = queueType;
	}

	public void setServiceUpgradeQueueType(int serviceUpgradeQueueType) {
		this.serviceUpgradeQueueType = serviceUpgradeQueueType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(serialNumber);
		dest.writeString(sender);
		dest.writeString(nickName);
		dest.writeString(data);
		dest.writeString(userAccount);
		dest.writeString(osUnityAccount);
		dest.writeInt(queueType);
		dest.writeInt(serviceUpgradeQueueType);
	}

	/**
	 * Android looks up this field by name to rebuild the object from a Parcel.
	 */
	public static final Creator<ECMcmCmdMessage> CREATOR = new Creator<ECMcmCmdMessage>() {
		@Override
		public ECMcmCmdMessage createFromParcel(Parcel in) {
			return new ECMcmCmdMessage(in);
		}

		@Override
		public ECMcmCmdMessage[] newArray(int size) {
			return new ECMcmCmdMessage[size];
		}
	};

	@Override
	public String toString() {
		return "ECMcmCmdMessage{" + "serialNumber=" + serialNumber + ", " + "sender=" + sender + ", " + "nickName=" + nickName + ", " + "data=" + data + ", " + "userAccount=" + userAccount + ", " + "osUnityAccount=" + osUnityAccount + ", " + "queueType=" + queueType + ", " + "serviceUpgradeQueueType=" + serviceUpgradeQueueType + "}";
	}
}
