/*
 * Holds one device's type and online flag, and passes them through a Parcel as a byte followed by
 * the type's enum name.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多端设备状态描述
 * <p>手机设备类型描述 {@link ECDeviceType}</p>
 */
public class ECMultiDeviceState implements Parcelable {

	private ECDeviceType deviceType;
	
	private boolean online;

	public ECMultiDeviceState(){
		
	}
	
	/**
	 * Reads in writeToParcel's order: the online byte first, then the type name. A name not in
	 * ECDeviceType makes valueOf throw.
	 */
	protected ECMultiDeviceState(Parcel in) {
		online = in.readByte() != 0;
		deviceType = ECDeviceType.valueOf(in.readString());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 设备类型
	 * @param deviceType
	 */
	public void setDeviceType(ECDeviceType deviceType) {
		this.deviceType = deviceType;
	}
	
	/**
	 * 设备类型
	 * @return deviceType
	 */
	public ECDeviceType getDeviceType(){
		return deviceType;
	}
	
	/**
	 * 是否在线
	 * @return 是否在线
	 */
	public boolean isOnline(){
		return online;
	}
	
	/**
	 * 是否在线
	 * @param isOnline
	 */
	public void setIsOnline(boolean isOnline){
		this.online = isOnline;
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (online ? 1 : 0));
		// A null type is written as UN_KNOW, so the reading constructor always gets a valid name,
		// and a round trip turns null into UN_KNOW.
		if (deviceType != null) {
			dest.writeString(deviceType.name());
		} else {
			dest.writeString(ECDeviceType.UN_KNOW.name());
		}
	}

	public static final Creator<ECMultiDeviceState> CREATOR = new Creator<ECMultiDeviceState>() {

		@Override
		public ECMultiDeviceState createFromParcel(Parcel source) {
			return new ECMultiDeviceState(source);
		}

		@Override
		public ECMultiDeviceState[] newArray(int size) {
			return new ECMultiDeviceState[size];
		}
	};
}
